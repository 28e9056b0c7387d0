/*
 * Long-click listener that returns true, so every long press is reported as handled.
 */
package unnamed;

import android.view.View;

public final class NoopLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v){
        int mode = LongClickState.mode;
        return true;
    }
}
