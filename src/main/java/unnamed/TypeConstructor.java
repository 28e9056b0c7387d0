/*
 * Gson ObjectConstructor that creates objects for one stored Type through a static
 * ConstructorConstructor helper picked by kind.
 */
package unnamed;

import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class TypeConstructor implements ObjectConstructor {
    public final int kind;
    public final Type type;

    public TypeConstructor(int kind, Type type) {
        this.kind = kind;
        this.type = type;
    }

    @Override
    public final Object construct() {
        // Kind 0 calls m, and every other value calls f, each with the stored type.
        switch (kind) {
            case 0:
                return ConstructorConstructor.m(type);
            default:
                return ConstructorConstructor.f(type);
        }
    }
}
