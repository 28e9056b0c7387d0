package unnamed;

import android.view.View;

import com.velroren.pyb.view.BaoHeaderView;

/**
 * Runs when a header button's press animation ends (index 0 back, 1 share, 2 settings) and hands
 * that button to the listener stored by BaoHeaderView.setOnClickListener, if any.
 */
public final class HeaderAnimatorCallback implements Runnable {
    public final BaoHeaderView header;
    public final int index;

    public HeaderAnimatorCallback(BaoHeaderView header, int index) {
        this.header = header;
        this.index = index;
    }

    @Override
    public void run() {
        View.OnClickListener listener = header.clickListener;
        if (listener == null) return;
        switch (index) {
            case 0:
                listener.onClick(header.backButton);
                break;
            case 1:
                listener.onClick(header.shareButton);
                break;
            default:
                listener.onClick(header.settingsButton);
                break;
        }
    }
}
