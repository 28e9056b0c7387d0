/*
 * Inset builder whose setters each pass the inherited builder, the int type after
 * androidx.core.view.p.a, and platform insets where needed to InsetsUtils.
 */
package unnamed;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsCompatImpl30 extends InsetsCompatBase {
    public InsetsCompatImpl30() {
    }

    /**
     * Starts the builder from the given insets through the superclass constructor.
     */
    public InsetsCompatImpl30(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }

    @Override
    public void setInsets(int i, Insets insets) {
        InsetsUtils.setInsets(builder, androidx.core.view.p.a(i), insets.toPlatformInsets());
    }

    @Override
    public void setInsetsIgnoringVisibility(int i, Insets insets) {
        InsetsUtils.setInsetsIgnoringVisibility(builder, androidx.core.view.p.a(i), insets.toPlatformInsets());
    }

    @Override
    public void setVisible(int i, boolean z) {
        InsetsUtils.setVisible(builder, androidx.core.view.p.a(i), z);
    }
}
