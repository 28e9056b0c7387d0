/*
 * Static pass-throughs to ViewConfiguration's scaled horizontal and vertical scroll factors, which
 * scale the axis values of scroll events such as mouse wheel motion into pixels; both framework
 * methods exist only from API level 26.
 */
package unnamed;

import android.view.ViewConfiguration;

public abstract class ViewConfigurationCompat {

    public static float getScaledHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getScaledVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }
}
