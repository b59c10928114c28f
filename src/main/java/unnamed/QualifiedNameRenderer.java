/*
 * Renders a classifier as a dot-joined qualified name by recursing through its containing classes
 * up to the package.
 */
package unnamed;

public final class QualifiedNameRenderer implements sp {
    public static final QualifiedNameRenderer INSTANCE = new QualifiedNameRenderer();

    /**
     * Builds the name from the outside in: for class C nested in B in package a.b,
     * qualifiedName(B) gives "a.b.B" and the result is "a.b.B.C". An lo2 descriptor, a container
     * that is neither po nor fq1, or an empty prefix yields only the rendered simple name.
     */
    public static String qualifiedName(np descriptor) {
        String asString;
        bi1 name = descriptor.getName();
        oj2.u(name, "descriptor.name");
        String asString2 = k90.l1(name);
        if (!(descriptor instanceof lo2)) {
            ey containingDeclaration = descriptor.m_2();
            oj2.u(containingDeclaration, "descriptor.containingDeclaration");
            if (containingDeclaration instanceof po) {
                asString = qualifiedName((np) containingDeclaration);
            } else if (containingDeclaration instanceof fq1) {
                xe0 unsafe = ((gq1) containingDeclaration).e.i();
                oj2.u(unsafe, "descriptor.fqName.toUnsafe()");
                asString = k90.m1(unsafe.f());
            } else {
                asString = null;
            }
            if (asString != null && !oj2.i(asString, "")) {
                return asString + '.' + asString2;
            }
        }
        return asString2;
    }

    @Override
    public final String a(np classifier, m10 renderer) {
        // The renderer is only null-checked; the output depends on the classifier alone.
        oj2.v(renderer, "renderer");
        return qualifiedName(classifier);
    }
}
