/*
 * Routes a click by kind. Only kind 2 is handled, by passing the clicked view to
 * AlertTitleLay.onClose; any other kind throws IllegalArgumentException at click time, not at
 * construction.
 */
package unnamed;

import android.view.View;

import com.zensavan.fsk.api.AlertTitleLay;

/**
 * Kind 2: the close button of AlertTitleLay.
 */
public final class ResultClickListener implements View.OnClickListener {
    public final int kind;

    public ResultClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 2:
                AlertTitleLay.onClose(view);
                break;
            default:
                throw new IllegalArgumentException("ResultClickListener kind " + this.kind);
        }
    }
}
