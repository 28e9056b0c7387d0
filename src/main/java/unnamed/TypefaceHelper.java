/*
 * Static helper that reads the font at the given index of a TypedArray through TypedArray.getFont.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.Typeface;

import kotlin.jvm.JvmStatic;

public abstract class TypefaceHelper {

    @JvmStatic
    public static final Typeface loadFont(TypedArray styles, int typefaceIndex) {
        return styles.getFont(typefaceIndex);
    }
}
