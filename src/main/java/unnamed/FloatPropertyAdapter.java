/*
 * Adapts one of two value sources to FloatPropertyCompat for dynamic animations, with kind
 * recording which constructor was used. Kind 0 wraps a FloatValueHolder and kind 1 a platform
 * FloatProperty. getValue and setValue branch on kind to read or write the wrapped source.
 */
package unnamed;

import android.util.FloatProperty;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.FloatValueHolder;

public final class FloatPropertyAdapter extends FloatPropertyCompat {
    public final int kind;
    public final Object target;

    public FloatPropertyAdapter(FloatValueHolder floatValueHolder) {
        super("FloatValueHolder");
        this.kind = 0;
        this.target = floatValueHolder;
    }

    @Override
    public final float getValue(Object obj) {
        switch (kind) {
            case 0:
                // A FloatValueHolder holds its own value, so the animated object passed in is
                // ignored.
                return ((FloatValueHolder) target).getValue();
            default:
                // The FloatProperty returns a boxed Float, which is unboxed here; the property
                // acts on the object passed in.
                return ((Float) ((FloatProperty) target).get(obj)).floatValue();
        }
    }

    @Override
    public final void setValue(Object obj, float value) {
        switch (kind) {
            case 0:
                ((FloatValueHolder) target).setValue(value);
                return;
            default:
                ((FloatProperty) target).setValue(obj, value);
                return;
        }
    }

    public FloatPropertyAdapter(String name, FloatProperty floatProperty) {
        super(name);
        this.kind = 1;
        this.target = floatProperty;
    }
}
