/*
 * Static accessor returning a CompoundButton's button drawable as getButtonDrawable gives it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public abstract class CompoundButtonHelper {
    public static Drawable drawableOf(CompoundButton button) {
        return button.getButtonDrawable();
    }
}
