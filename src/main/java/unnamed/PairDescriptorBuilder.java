/*
 * Builds the two-element serial descriptor of a pair from a key and a value serializer. When
 * called through invoke with a ClassSerialDescriptorBuilder, mode 0 adds elements named key and
 * value, and any other mode adds first and second. In both cases the descriptors come from the two
 * serializers in that order, with empty annotations and neither element optional.
 */
package unnamed;

public final class PairDescriptorBuilder extends Lambda implements ValueCallback {
    public final int mode;
    public final KSerializer keySerializer;
    public final KSerializer valueSerializer;

    public PairDescriptorBuilder(KSerializer keySerializer, KSerializer valueSerializer, int mode) {
        // Arity 1 matches invoke, which takes the builder as its only argument.
        super(1);
        this.mode = mode;
        this.keySerializer = keySerializer;
        this.valueSerializer = valueSerializer;
    }

    public final void buildDescriptor(ClassSerialDescriptorBuilder classSerialDescriptorBuilder) {
        EmptyList annotations = EmptyList.INSTANCE;
        int n = this.mode;
        if (n == 0) {
            KotlinRuntime.checkNotNullParameter(classSerialDescriptorBuilder, "$this$buildSerialDescriptor");
            classSerialDescriptorBuilder.element("key", this.keySerializer.getDescriptor(), annotations, false);
            classSerialDescriptorBuilder.element("value", this.valueSerializer.getDescriptor(), annotations, false);
        } else {
            KotlinRuntime.checkNotNullParameter(classSerialDescriptorBuilder, "$this$buildClassSerialDescriptor");
            classSerialDescriptorBuilder.element("first", this.keySerializer.getDescriptor(), annotations, false);
            classSerialDescriptorBuilder.element("second", this.valueSerializer.getDescriptor(), annotations, false);
        }
    }

    @Override
    public final Object invoke(Object object) {
        int n = this.mode;
        if (n != 0) {
            this.buildDescriptor((ClassSerialDescriptorBuilder)object);
            return Unit.INSTANCE;
        }
        this.buildDescriptor((ClassSerialDescriptorBuilder)object);
        return Unit.INSTANCE;
    }
}
