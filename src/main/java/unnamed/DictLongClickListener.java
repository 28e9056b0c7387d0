package unnamed;

import android.view.View;

/**
 * Swallows long presses on the dictionary help page, so no text selection or context menu opens.
 */
public final class DictLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
