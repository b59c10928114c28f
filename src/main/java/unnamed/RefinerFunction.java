/*
 * One-argument function that checks its argument is a non-null Refiner, calls resolve on the
 * stored ScopeRef and returns null.
 */
package unnamed;

import java.util.List;

public final class RefinerFunction extends w41 implements Function1Type {
    public final ScopeRef callback;

    public RefinerFunction(List list, ConstructorRef constructorRef, ScopeRef callback, boolean flag) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException for an argument that is not a Refiner, before the
        // null check runs.
        oj2.checkParam((Refiner) obj, "refiner");
        this.callback.resolve();
        return null;
    }
}
