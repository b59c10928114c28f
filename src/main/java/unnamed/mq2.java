/*
 * Codec for long arrays wrapped in LongArrayValue, built on PrimitiveArrayCodec with
 * LongElementSerializer for its elements. On decoding, toBuilder wraps the values in a
 * LongBufferBuilder and readElement appends one decoded long at the builder's position. On
 * encoding, writeContent writes the first size values through the encoder's element encoder. empty
 * returns a zero-length array.
 */
package unnamed;

public final class mq2 extends PrimitiveArrayCodec {
    public static final mq2 INSTANCE = new mq2();

    public mq2() {
        super(LongElementSerializer.INSTANCE);
        int size = LongValueInfo.SIZE;
    }

    @Override // unnamed.PrimitiveArrayCodec
    public final int collectionSize(Object o) {
        long[] values = ((LongArrayValue) o).values;
        oj2.v(values, "$this$collectionSize");
        return values.length;
    }

    @Override // unnamed.PrimitiveArrayCodec
    public final void readElement(ls decoder, int index, Object o, boolean checkIndex) {
        LongBufferBuilder builder = (LongBufferBuilder) o;
        oj2.v(builder, "builder");
        long value = decoder.e(descriptor, index).decodeLong();
        ArrayBuilderSupport.ensureCapacity(builder);
        // ensureCapacity runs before the write so position stays inside the buffer; the position
        // then moves up by one.
        builder.buffer[builder.position++] = value;
    }

    @Override // unnamed.PrimitiveArrayCodec
    public final Object toBuilder(Object o) {
        long[] values = ((LongArrayValue) o).values;
        oj2.v(values, "$this$toBuilder");
        return new LongBufferBuilder(values);
    }

    @Override // unnamed.PrimitiveArrayCodec
    public final Object empty() {
        long[] values = new long[0];
        return new LongArrayValue(values);
    }

    @Override // unnamed.PrimitiveArrayCodec
    public final void writeContent(StructuredEncoder encoder, Object o, int size) {
        long[] values = ((LongArrayValue) o).values;
        oj2.v(encoder, "encoder");
        oj2.v(values, "content");
        // size must not be larger than values.length, or the array read throws; the encoder must
        // also be an AppUtils, or the cast throws.
        for (int i = 0; i < size; i++) {
            ArrayElementDescriptor elementDescriptor = this.descriptor;
            ((AppUtils) encoder).elementEncoder(elementDescriptor, i).encodeLong(values[i]);
        }
    }
}
