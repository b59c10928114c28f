/*
 * Singleton one-argument function reference that takes a vo and returns its f() result. Its name
 * and JVM signature describe it as getOuterClassId returning a ClassId, and its owner is the vo
 * class.
 */
package unnamed;

public final class OuterClassIdReference extends xi0 implements ei0 {
    public static final OuterClassIdReference INSTANCE = new OuterClassIdReference();

    public OuterClassIdReference() {
        super(1);
    }

    @Override
    public final String getName() {
        return "getOuterClassId";
    }

    @Override
    public final v01 getOwner() {
        return h32.a(vo.class);
    }

    @Override
    public final String getSignature() {
        return "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;";
    }

    @Override
    public final Object invoke(Object o) {
        vo p0 = (vo) o;
        oj2.v(p0, "p0");
        return p0.f();
    }
}
