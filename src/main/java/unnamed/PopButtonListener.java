package unnamed;

import android.view.View;

import com.velroren.pyb.ui.tool.ToolPop;

/**
 * Close buttons of the ToolPop pages: kind 0 the character page, 1 the record page, 2 the
 * explanation page. Each closes the popup.
 */
public final class PopButtonListener implements View.OnClickListener {

    public final ToolPop pop;
    public final int kind;

    public PopButtonListener(ToolPop pop, int kind) {
        this.pop = pop;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
            case 1:
            default:
                pop.dis();
                break;
        }
    }
}
