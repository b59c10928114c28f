/*
 * Abstract check that a function's return type equals the type typeProvider builds from that
 * function's built-ins; its description reads "must return" followed by the given type name.
 */
package unnamed;

public abstract class ReturnTypeChecker implements TypeChecker {
   public final Function1Type typeProvider;

   public final String message;

   public ReturnTypeChecker(String typeName, Function1Type typeProvider) {
      this.typeProvider = typeProvider;
      this.message = "must return ".concat(typeName);
   }

   @Override
   public final String getDescription() {
      return this.message;
   }

   @Override
   public final String render(FunctionDescriptor functionDescriptor) {
      return CheckDescriptions.describe(this, functionDescriptor);
   }

   @Override
   public final boolean checkReturnType(FunctionDescriptor functionDescriptor) {
      Intrinsics.checkParameterNotNull(functionDescriptor, "functionDescriptor");
      // The expected type is rebuilt on every call and compared with areEqual, so the types' own
      // equality decides the result.
      return Intrinsics.areEqual(functionDescriptor.getReturnType(), this.typeProvider.invoke(ResolverUtils.getBuiltIns(functionDescriptor)));
   }
}
