/*
 * Presents a class descriptor as a TypeHolder whose type is the descriptor's default type, with
 * equality, hashing and text all delegated to that descriptor.
 */
package unnamed;

import java.util.Objects;

public final class ClassTypeWrapper implements TypeHolder {
    public final ClassDescriptor classDescriptor;

    public ClassTypeWrapper(AbstractClassDescriptor classDescriptor) {
        this.classDescriptor = classDescriptor;
    }

    @Override
    public final OptionsBase getType() {
        SimpleKotlinType defaultType = classDescriptor.getDefaultType();
        return defaultType;
    }

    @Override
    public final boolean equals(Object obj) {
        ClassDescriptor otherDescriptor = null;
        // A null or non-wrapper argument leaves otherDescriptor null, so it counts as equal only
        // when this wrapper's descriptor is null too.
        ClassTypeWrapper classTypeWrapper = obj instanceof ClassTypeWrapper ? (ClassTypeWrapper) obj : null;
        if (classTypeWrapper != null) {
            otherDescriptor = classTypeWrapper.classDescriptor;
        }
        return Objects.equals(classDescriptor, otherDescriptor);
    }

    @Override
    public final int hashCode() {
        return classDescriptor.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Class{");
        // Wraps the default type in braces; for a type printing as Foo the result is Class{Foo}.
        SimpleKotlinType defaultType = classDescriptor.getDefaultType();
        sb.append(defaultType);
        sb.append("}");
        return sb.toString();
    }
}
