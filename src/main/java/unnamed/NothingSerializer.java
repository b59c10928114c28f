/*
 * Serializer for a type with no values. Its descriptor is the shared qn1.a, and both deserialize
 * and serialize throw hx after null-checking their arguments, so it never produces or writes a
 * value.
 */
package unnamed;

public final class NothingSerializer implements y21 {
    public static final NothingSerializer INSTANCE = new NothingSerializer();
    public static final qn1 descriptor = qn1.a;

    @Override
    public final Object deserialize(my decoder) {
        oj2.v(decoder, "decoder");
        throw new hx("'kotlin.Nothing' does not have instances", 2);
    }

    @Override
    public final s92 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(q70 encoder, Object o) {
        Void value = (Void) o;
        oj2.v(encoder, "encoder");
        oj2.v(value, "value");
        throw new hx("'kotlin.Nothing' cannot be serialized", 2);
    }
}
