/*
 * Three-argument function objects that build a ClassCacheKey from a class code and two hashes;
 * invoke unboxes its arguments and forwards them to create. The shared instances differ only by
 * variant: variants 0 and 1 build the same key, while invoke returns null for variant 2 even
 * though create itself would still build a key for it.
 */
package unnamed;

public final class CodeKeyFactory extends Lambda implements Function3Type {
    public final int variant;
    public static final CodeKeyFactory FIRST_VARIANT = new CodeKeyFactory(0);
    public static final CodeKeyFactory SECOND_VARIANT = new CodeKeyFactory(1);
    public static final CodeKeyFactory THIRD_VARIANT = new CodeKeyFactory(2);

    public CodeKeyFactory(int variant) {
        super(3);
        this.variant = variant;
    }

    public final ClassCacheKey create(long secPhash, long paramPhash, String code) {
        switch (variant) {
            case 0: {
                CheckUtils.checkNotNullParameter(code, "C_CODE");
                return new ClassCacheKey(code, secPhash, paramPhash);
            }
            default: {
                CheckUtils.checkNotNullParameter(code, "C_CODE_");
                return new ClassCacheKey(code, secPhash, paramPhash);
            }
        }
    }

    @Override  
    public final Object invoke(Object code, Object p2, Object p3) {
        switch (variant) {
            case 0: {
                // Arguments arrive as (code, secs hash, params hash) but create takes the hashes
                // first; a hash that is not a Number or a code that is not a String throws
                // ClassCastException here.
                return create(((Number) p2).longValue(), ((Number) p3).longValue(), (String) code);
            }
            case 1: {
                return create(((Number) p2).longValue(), ((Number) p3).longValue(), (String) code);
            }
            default:
                return null;
        }
    }
}
