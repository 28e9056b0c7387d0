/*
 * Routes a button tap to AlertCheckButtonsLay's cancel or ok handler, passing the tapped view on
 * unchanged.
 */
package unnamed;

import android.view.View;

import com.zensavan.fsk.api.AlertCheckButtonsLay;

/**
 * The two buttons of AlertCheckButtonsLay: kind 0 cancel, kind 1 ok.
 */
public final class OkCancelClickListener implements View.OnClickListener {
    public final AlertCheckButtonsLay lay;
    public final int kind;

    public OkCancelClickListener(AlertCheckButtonsLay lay, int kind) {
        this.lay = lay;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 0 cancels; any other kind, not just 1, confirms through onOk.
        switch (this.kind) {
            case 0:
                lay.onCancel(view);
                break;
            default:
                lay.onOk(view);
                break;
        }
    }
}
