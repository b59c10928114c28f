/*
 * Serializer for single characters under the descriptor name kotlin.Char, shared through one
 * static instance. serialize casts the value to Character, so any other type throws
 * ClassCastException and null throws NullPointerException.
 */
package unnamed;

public final class wm implements y21 {
    public static final wm instance = new wm();
    public static final au1 descriptor = new au1("kotlin.Char", yt1.c);

    @Override
    public s92 getDescriptor() {
        return descriptor;
    }

    @Override
    public Object deserialize(my decoder) {
        oj2.v(decoder, "decoder");
        return decoder.l();
    }

    @Override
    public void serialize(q70 encoder, Object value) {
        char c = (Character) value;
        oj2.v(encoder, "encoder");
        encoder.p(c);
    }
}
