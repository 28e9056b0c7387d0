package unnamed;

import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/**
 * FsActivity.full from API 30, where the status bar is hidden through the insets controller.
 */
public final class WindowInsetsHelper {
    public static void hideStatusBar(Window window) {
        WindowInsetsController controller = window.getInsetsController();
        if (controller != null) {
            controller.hide(WindowInsets.Type.statusBars());
        }
    }
}
