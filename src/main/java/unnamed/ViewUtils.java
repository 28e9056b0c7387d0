package unnamed;

import android.view.View;

/**
 * Sets a view's visibility, leaving a missing view alone.
 */
public final class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }
}
