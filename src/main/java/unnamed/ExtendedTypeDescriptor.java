/*
 * Interface over ij and ms2 for a type with arguments, a constructor, a member scope, lower and
 * upper ya0 bounds and a nullability flag; copy and replaceAnnotations return the same interface
 * type.
 */
package unnamed;

import java.util.ArrayList;

public interface ExtendedTypeDescriptor extends ij, ms2 {
    ExtendedTypeDescriptor copy();

    ExtendedTypeDescriptor replaceAnnotations(bp2 annotations);

    ArrayList getArguments();

    zu1 getConstructor();

    ya0 getLowerBound();

    vu1 getMemberScope();

    ya0 getUpperBound();

    boolean isMarkedNullable();
}
