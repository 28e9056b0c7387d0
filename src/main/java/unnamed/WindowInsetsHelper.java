package unnamed;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * FsActivity.full from API 30, where the status bar is hidden through the insets controller.
 */
public final class WindowInsetsHelper {
    public static void hideStatusBar(Window window) {
        // The decor view's controller: the window's own needs the decor, which is installed only
        // by setContentView, and full() hides the bar before that.
        WindowInsetsController controller = window.getDecorView().getWindowInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.statusBars());
        }
    }
}
