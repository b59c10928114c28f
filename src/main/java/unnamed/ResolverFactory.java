/*
 * Single-method contract mapping a TypeParameterSource to its TypeParameterClassifier.
 */
package unnamed;

public interface ResolverFactory {
    TypeParameterClassifier resolve(TypeParameterSource ownerDescriptor);
}
