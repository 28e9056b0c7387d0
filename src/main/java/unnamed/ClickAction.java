/*
 * Click listener whose kind picks the action: kind 0 starts the owner's animator, and any other
 * kind posts the owner's payload, wrapped in a Result.Data with a fixed code, to the shared value
 * from AppEventHub.
 */
package unnamed;

import android.view.View;

import com.zensavan.fsk.result.Result;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final AnimatedPage owner;
    public ClickAction(AnimatedPage dispatcher, int kind) {
        this.kind = kind;
        this.owner = dispatcher;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                owner.animator.start();
                break;
            }
            default: {
                // Clickability is switched off only for the duration of the postValue call and
                // restored in the same call.
                v.setClickable(false);
                AppEventHub.baoModel.getBao().postValue(new Result.Data(84383493, owner.payload));
                v.setClickable(true);
            }
        }
    }
}
