/*
 * Static pass-throughs to WindowInsets.Builder that create a builder, either empty or started from
 * existing insets. They set its system window, stable, tappable element, system gesture, mandatory
 * system gesture and display cutout values. Two more forward a view's transition visibility and
 * ViewPager2's saving of styleable attribute data.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import androidx.viewpager2.widget.ViewPager2;

public abstract class WindowInsetsCompat2 {

    public static WindowInsets.Builder createInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    /**
     * The builder starts with the values of the given insets, so only the values set afterwards
     * differ from them.
     */
    public static WindowInsets.Builder createInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets stableInsets) {
        builder.setStableInsets(stableInsets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets tappableInsets) {
        builder.setTappableElementInsets(tappableInsets);
    }

    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets mandatorySystemGestureInsets) {
        builder.setMandatorySystemGestureInsets(mandatorySystemGestureInsets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets systemGestureInsets) {
        builder.setSystemGestureInsets(systemGestureInsets);
    }

    public static void setViewTransitionVisibility(int transitionVisiblity, View view) {
        view.setTransitionVisibility(transitionVisiblity);
    }

    public static void savePagerAttributes(ViewPager2 pager, Context context, int[] attrs, AttributeSet attributeSet, TypedArray a) {
        // Passes 0 for both the default style attribute and the default style resource.
        pager.saveAttributeDataForStyleable(context, attrs, attributeSet, a, 0, 0);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets systemWindowInsets) {
        builder.setSystemWindowInsets(systemWindowInsets);
    }

    public static void setDisplayCutout(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }
}
