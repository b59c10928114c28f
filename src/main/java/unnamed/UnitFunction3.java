/*
 * Singleton arity-3 function that ignores its arguments and returns Unit, usable wherever a no-op
 * three-argument callback is required.
 */
package unnamed;

public final class UnitFunction3 extends Lambda implements Function3Type {
    public static final UnitFunction3 INSTANCE = new UnitFunction3();

    public UnitFunction3() {
        super(3);
    }

    @Override // unnamed.Function3Type
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return Unit.INSTANCE;
    }
}
