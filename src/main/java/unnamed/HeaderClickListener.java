package unnamed;

import android.view.View;

import com.velroren.pyb.view.BaoHeaderView;

/**
 * The header's buttons: index 0 back, 1 share, 2 settings. A click only starts the button's press
 * animation; HeaderAnimatorCallback reports the click when it ends.
 */
public final class HeaderClickListener implements View.OnClickListener {
    public final BaoHeaderView header;
    public final int index;

    public HeaderClickListener(BaoHeaderView header, int index) {
        this.header = header;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                header.backAnimator.start();
                break;
            case 1:
                header.shareAnimator.start();
                break;
            default:
                header.settingsAnimator.start();
                break;
        }
    }
}
