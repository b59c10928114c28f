/*
 * Singleton one-argument function that null-checks a k41 and returns its toString() text.
 */
package unnamed;

public final class ToStringMapper extends w41 implements ei0 {
    public static final ToStringMapper INSTANCE = new ToStringMapper();

    public ToStringMapper() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        k41 it = (k41) o;
        oj2.v(it, "it");
        return it.toString();
    }
}
