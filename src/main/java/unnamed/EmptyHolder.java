/*
 * A BaseHolder with no state of its own, shared through INSTANCE.
 */
package unnamed;

public final class EmptyHolder extends BaseHolder {
    public static final EmptyHolder INSTANCE;

    static {
        INSTANCE = new EmptyHolder();
    }
}
