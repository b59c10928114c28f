/*
 * Singleton render policy: type parameters print as their plain name via renderName with false,
 * and every other classifier prints as its fully qualified name from DescriptorNames.
 */
package unnamed;

public final class ClassifierRenderer implements NameRenderPolicy {
    public static final ClassifierRenderer INSTANCE;

    static {
        INSTANCE = new ClassifierRenderer();
    }

    @Override
    public final String render(ClassifierRef classifier, Renderer renderer) {
        if (classifier instanceof TypeParameterClassifier) {
            PropertyName name = ((TypeParameterClassifier) classifier).getName();
            return renderer.renderName(name, false);
        }
        QualifiedName fqName = DescriptorNames.getFqName(classifier);
        return renderer.renderFqName(fqName);
    }
}
