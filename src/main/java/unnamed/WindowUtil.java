/*
 * Applies Window.setDecorFitsSystemWindows, which the platform only provides from API 30.
 */
package unnamed;

import android.view.Window;

public abstract class WindowUtil {
    public static void setFitsSystemWindows(Window window, boolean fitsSystemWindows) {
        window.setDecorFitsSystemWindows(fitsSystemWindows);
    }
}
