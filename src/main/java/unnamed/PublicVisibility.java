/*
 * Provides one shared visibility named "public", built with flag true.
 */
package unnamed;

public final class PublicVisibility extends DeclarationVisibility {
    public static final PublicVisibility PUBLIC = new PublicVisibility();

    public PublicVisibility() {
        super("public", true);
    }
}
