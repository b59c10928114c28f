/*
 * Serializes a pq2 that wraps a short[], one element at a time. d reports the array length, j
 * supplies an empty instance, and g wraps the array in a qq2 builder. f decodes one short and
 * appends it to the builder, and k encodes the first size elements.
 */
package unnamed;

public final class UShortArraySerializer extends xt1 {
    public static final UShortArraySerializer INSTANCE = new UShortArraySerializer();

    public UShortArraySerializer() {
        super(sq2.a);
    }

    @Override
    public final int d(Object o) {
        short[] array = ((pq2) o).a;
        oj2.v(array, "$this$collectionSize");
        return array.length;
    }

    @Override
    public final void f(ls decoder, int index, Object o, boolean checkIndex) {
        qq2 builder = (qq2) o;
        oj2.v(builder, "builder");
        // Decodes the element at index as a short; checkIndex is not used.
        short value = decoder.e(b, index).E();
        vt1.c(builder);
        // Writes at the builder's count b and then advances it; for example, with b=2 it writes
        // a[2] and b becomes 3.
        builder.a[builder.b++] = value;
    }

    @Override
    public final Object g(Object o) {
        short[] array = ((pq2) o).a;
        oj2.v(array, "$this$toBuilder");
        return new qq2(array);
    }

    @Override
    public final Object j() {
        return new pq2(new short[0]);
    }

    @Override
    public final void k(ms encoder, Object o, int size) {
        short[] content = ((pq2) o).a;
        oj2.v(encoder, "encoder");
        oj2.v(content, "content");
        // Only the first size entries are written, each at its own index i in the descriptor.
        for (int i = 0; i < size; i++) {
            wt1 descriptor = this.b;
            ((us0) encoder).S(descriptor, i).h(content[i]);
        }
    }
}
