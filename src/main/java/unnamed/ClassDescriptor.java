/*
 * Describes a class for the declaration model: modifier flags such as fun, companion, inline and
 * data, constructors, nested members, scopes, type parameters and arguments, supertypes, companion
 * info, and a substitution that returns a scope.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface ClassDescriptor extends Classifier, DeclarationContainer {
    boolean isFun();

    Collection getConstructors();

    boolean isCompanionObject();

    ClassDescriptor getOriginal();

    DescriptorScope getStaticScope();

    DescriptorKind getKind();

    TypeParameters getTypeParams();

    CompanionInfo getCompanion();

    @Override
    ModalityKind getModality();

    DescriptorScope getRawType();

    @Override
    VisibilityKind getVisibility();

    Collection getNested();

    @Override
    SimpleKotlinType getDefaultType();

    ClassDescriptor getSuperClass();

    boolean isInline();

    DescriptorScope getInlineType();

    @Override
    List getTypeArgs();

    /**
     * TypeMapper is one SubstitutionBase that can be passed here; its map delegates to mapType.
     */
    DescriptorScope substitute(SubstitutionBase substitutor);

    List getSupertypes();

    boolean isData();

    boolean isBoundary();

    InlineRepresentation getInlineRepresentation();
}
