package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches members that a library keeps private, for the merged branches that are copies of that
 * library's own lambdas (MaterialDatePicker's header toggle, Snackbar's action, DispatchQueue's
 * queue, ViewTransition's tag ids): the shrunk build called them directly.
 */
public final class LibraryAccess {

    /**
     * The value of the private field name that owner's class declares on target.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Class<?> owner, String name, Object target) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getName() + "." + name, e);
        }
    }

    /**
     * Runs the private method name (with the given parameter types) of owner on target.
     */
    public static void call(Class<?> owner, String name, Class<?>[] types, Object target, Object... args) {
        try {
            Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(owner.getName() + "." + name, e);
        }
    }
}
