/*
 * Singleton policy that passes false to BasePolicy, and its String constructor ignores its
 * argument.
 */
package unnamed;

public final class DisabledPolicy extends BasePolicy {
    public static final DisabledPolicy INSTANCE = new DisabledPolicy();

    public DisabledPolicy() {
        super(false);
    }

    public DisabledPolicy(String s) {
        super(false);
    }
}
