/*
 * One class serves both dialog buttons; the kind given at construction picks which
 * AlertTwoButtonLay callback a click runs.
 */
package unnamed;

import android.view.View;

import com.zensavan.fsk.api.AlertTwoButtonLay;

/**
 * The two buttons of AlertTwoButtonLay: kind 0 cancel, kind 1 ok.
 */
public final class TwoButtonClickListener implements View.OnClickListener {
    public final AlertTwoButtonLay lay;
    public final int kind;

    public TwoButtonClickListener(AlertTwoButtonLay lay, int kind) {
        this.lay = lay;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 means cancel; 1 and any other value go to onOk.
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
