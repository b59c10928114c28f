/*
 * wp0 implementation that holds one en1. f() returns it, a() is always false, and toString uses
 * Object's default instead of the wrapped type.
 */
package unnamed;

public final class TypeWrapper implements wp0 {
    public final en1 type;

    public TypeWrapper(en1 type) {
        this.type = type;
    }

    @Override
    public final boolean a() {
        return false;
    }

    @Override
    public final en1 f() {
        return this.type;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
