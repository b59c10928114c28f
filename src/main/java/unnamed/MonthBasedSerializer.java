/*
 * Serializes a MonthBasedUnit as a structure with one int element, "months", at index 0, described
 * by a shared static descriptor. deserialize reads element indexes until -1, stores the int found
 * at index 0, and fails if that element never appeared. Any other index raises
 * UnknownFieldException. serialize writes the single months element between beginStructure and
 * endStructure.
 */
package unnamed;

public final class MonthBasedSerializer implements KSerializer {
   public static final MonthBasedSerializer instance = new MonthBasedSerializer();
   /**
    * The same instance is used both to begin structures and to index elements, so encoding and
    * decoding agree on index 0.
    */
   public static final DescriptorImpl descriptor = RuntimeIntrinsics.buildClassSerialDescriptor("MonthBased", new SerialDescriptor[0], DerLambda.MONTHS_DESCRIPTOR);

   @Override
   public final Object deserialize(Decoder decoder) {
      RuntimeIntrinsics.checkNotNullParameter(decoder, "decoder");
      DescriptorImpl descriptor = MonthBasedSerializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      composite.decodeSequentially();
      boolean isEndReached = false;
      int months = 0;

      while(true) {
         while(true) {
            int index = composite.decodeElementIndex(descriptor);
            // At -1 the structure is closed before the check, so a missing months field raises
            // MissingFieldError only after endStructure.
            if (index == -1) {
               composite.endStructure(descriptor);
               if (!isEndReached) {
                  throw new MissingFieldError("months");
               }

               return new MonthBasedUnit(months);
            }

            if (index != 0) {
               throw new UnknownFieldException(index);
            }

            // isEndReached is set once months has been read; a repeated index 0 overwrites months
            // with the later value.
            months = composite.decodeIntElement(descriptor, 0);
            isEndReached = true;
         }
      }
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      MonthBasedUnit unit = (MonthBasedUnit)value;
      RuntimeIntrinsics.checkNotNullParameter(encoder, "encoder");
      RuntimeIntrinsics.checkNotNullParameter(unit, "value");
      DescriptorImpl descriptor = MonthBasedSerializer.descriptor;
      // The encoder's structure must be an AppUtils, or the cast fails.
      AppUtils composite = (AppUtils)encoder.beginStructure(descriptor);
      composite.encodeIntElement(0, unit.months, descriptor);
      composite.endStructure(descriptor);
   }
}
