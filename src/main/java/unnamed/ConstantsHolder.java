/*
 * Exposes one shared default MetaKeyState, created once when the interface initializes.
 */
package unnamed;

public interface ConstantsHolder {
    public static final MetaKeyState DEFAULT = new MetaKeyState();
}
