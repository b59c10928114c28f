/*
 * Wraps an Annotations value so that two wrappers are equal and hash alike exactly when their
 * wrapped values are; hashCode comes straight from the wrapped value.
 */
package unnamed;

public final class AnnotationsWrapper extends AnnotationsHolderBase {
   public final Annotations annotations;

   public AnnotationsWrapper(Annotations annotations) {
      super();
      Intrinsics.checkParameterNotNull(annotations, "annotations");
      this.annotations = annotations;
   }

   @Override
    public final boolean equals(Object other) {
      // Any object that is not a wrapper, null included, is unequal.
      if(!(other instanceof AnnotationsWrapper)) {
         return false;
      } else {
         return Intrinsics.areEqual(((AnnotationsWrapper)other).annotations, this.annotations);
      }
   }

   @Override
    public final int hashCode() {
      return annotations.hashCode();
   }
}
