/*
 * Builds a Typeface from a single family object by reflectively calling
 * Typeface.createFromFamiliesWithDefault, with "sans-serif" as the fallback family and -1 for both
 * int arguments.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveTypefaceCreator extends qp2 {
    @Override
    public final Method D(Class cls) throws NoSuchMethodException {
        // Uses a throwaway one-element array only to obtain the array class of cls for the
        // parameter list, then makes the method accessible.
        Object newInstance = Array.newInstance((Class<?>) cls, 1);
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", newInstance.getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    @Override
    public final Typeface y(Object object) {
        try {
            // Wraps the object in a one-element array of element type h and invokes n statically;
            // access or invocation failures are rethrown as RuntimeException.
            Object newInstance = Array.newInstance((Class<?>) h, 1);
            Array.set(newInstance, 0, object);
            return (Typeface) this.n.invoke(null, newInstance, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
