/*
 * Stateless sq1 implementation offered as a shared INSTANCE constant.
 */
package unnamed;

public final class SingletonSentinel implements sq1 {
    public static final SingletonSentinel INSTANCE = new SingletonSentinel();
}
