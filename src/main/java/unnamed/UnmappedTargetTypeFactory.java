/*
 * Singleton function that, for a module, searches the module's lookup result for an annotation,
 * returns that annotation's k41 type, and otherwise falls back to
 * a90.c(UNMAPPED_ANNOTATION_TARGET_TYPE).
 */
package unnamed;

public final class UnmappedTargetTypeFactory extends w41 implements ei0 {
    public static final UnmappedTargetTypeFactory INSTANCE = new UnmappedTargetTypeFactory();

    public UnmappedTargetTypeFactory() {
        super(1);
    }

    @Override
    public final Object invoke(Object o) {
        k41 type;
        wg1 module = (wg1) o;
        oj2.v(module, "module");
        js2 findAnnotation = cr0.A0(pt0.b, module.l().j(se2.t));
        if (findAnnotation != null) {
            type = ((ns2) findAnnotation).getType();
        } else {
            type = null;
        }
        // Both a missing annotation and an annotation with a null type reach this fallback.
        if (type == null) {
            return a90.c(z80.UNMAPPED_ANNOTATION_TARGET_TYPE);
        }
        return type;
    }
}
