/*
 * Lazily builds the constructor descriptor that a type alias exposes for an underlying class
 * constructor. It copies the underlying constructor's annotations and kind and the alias's source
 * into a new descriptor. If the alias resolves to a class, it then substitutes the alias's
 * expanded type into the dispatch and context receivers. Finally it initialises the descriptor
 * with the alias's declared type parameters, outer's value parameters and return type, FINAL
 * modality and the alias's visibility. When the alias has no class descriptor, invoke returns
 * null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TypeAliasConstructorFactory extends Lambda implements Function0 {
    public final TypeAliasConstructorDescriptorImpl outer;
    public final CallableDescriptorRef descriptor;

    public TypeAliasConstructorFactory(TypeAliasConstructorDescriptorImpl outer, CallableDescriptorRef descriptor) {
        super(0);
        this.outer = outer;
        this.descriptor = descriptor;
    }

    @Override
    public final Object invoke() {
        Object companion = TypeAliasConstructorDescriptorImpl.Companion;
        TypeAliasConstructorDescriptorImpl outer = this.outer;
        // The new descriptor shares outer's storage manager and type alias, and outer itself is
        // passed into the constructor along with the underlying descriptor.
        StorageManager storageManager = outer.storageManager;
        TypeAliasDescriptor typeAliasDescriptor = outer.typeAliasDescriptor;
        CallableDescriptorRef descriptor = this.descriptor;
        Annotations annotations = ((Annotated) descriptor).getAnnotations();
        FunctionDescriptorImpl callableDescriptor = (FunctionDescriptorImpl) this.descriptor;
        Kind kind = callableDescriptor.getKind();
        // These checks throw if the underlying constructor has no kind or the alias has no source,
        // before any result is returned.
        Intrinsics.checkNotNullExpressionValue(kind, "underlyingConstructorDescriptor.kind");
        TypeAliasDescriptor typeAliasDescriptor2 = outer.typeAliasDescriptor;
        SourceElement source = ((TypeAliasDescriptorBase) typeAliasDescriptor2).getSource();
        Intrinsics.checkNotNullExpressionValue(source, "typeAliasDescriptor.source");
        FunctionDescriptorImpl result = new TypeAliasConstructorDescriptorImpl(storageManager, typeAliasDescriptor, descriptor, outer, annotations, kind, source);
        TypeAliasConstructorDescriptorImpl.Companion.getClass();

        DeserializedTypeAliasDescriptor aliasDescriptor = (DeserializedTypeAliasDescriptor) typeAliasDescriptor2;
        // A null class descriptor leaves the substitutor null, which discards the descriptor just
        // built and makes invoke return null.
        ClassDescriptor sourceClass = aliasDescriptor.getClassDescriptor();
        ReceiverParameterDescriptor dispatchReceiver = null;
        TypeSubstitutor substitutor;
        if (sourceClass == null) {
            substitutor = null;
        } else {
            substitutor = TypeSubstitutor.create(aliasDescriptor.getExpandedType());
        }
        if (substitutor == null) {
            result = null;
        } else {
            ReceiverParameterDescriptor underlyingDispatchReceiver = callableDescriptor.dispatchReceiverParameter;
            // A constructor with no dispatch receiver keeps a null one; otherwise the receiver is
            // rewritten through the substitutor.
            if (underlyingDispatchReceiver != null) {
                dispatchReceiver = underlyingDispatchReceiver.substitute(substitutor);
            }
            Iterable contextReceivers = callableDescriptor.getContextReceiverParameters();
            Intrinsics.checkNotNullExpressionValue(contextReceivers, "underlyingConstructorDes\u2026contextReceiverParameters");
            // Presizes the list to the receivers' count when they form a collection, else 10; for
            // example, two context receivers give a list of capacity 2, filled in their original
            // order.
            int capacity = CollectionsKt.collectionSizeOrDefault(contextReceivers, 10);
            ArrayList substitutedReceivers = new ArrayList<>(capacity);
            for (ReceiverParameterDescriptor receiver : (Iterable<ReceiverParameterDescriptor>) contextReceivers) {
                substitutedReceivers.add(receiver.substitute(substitutor));
            }
            AbstractTypeAliasDescriptor abstractAlias = (AbstractTypeAliasDescriptor) typeAliasDescriptor2;
            List typeParameters = abstractAlias.getDeclaredTypeParameters();
            List valueParameters = outer.getValueParameters();
            KotlinType returnType = outer.unsubstitutedReturnType;
            // Throws if outer's unsubstituted return type is still unset, so outer must already be
            // initialised before this runs.
            Intrinsics.checkNotNull(returnType);
            result.initialize(null, dispatchReceiver, substitutedReceivers, typeParameters, valueParameters, returnType, Modality.FINAL, abstractAlias.visibilityImpl);
        }
        return result;
    }
}
