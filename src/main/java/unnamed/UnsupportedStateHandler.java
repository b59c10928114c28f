/*
 * Singleton Symbols whose transition checks both arguments for null and then always throws
 * UnsupportedOperationException, so no caller can rely on it returning.
 */
package unnamed;

public final class UnsupportedStateHandler extends Symbols {
    public static final UnsupportedStateHandler INSTANCE = new UnsupportedStateHandler();

    @Override // unnamed.Symbols
    public final TypeModel transition(TypeCheckState state, TypeRef type) {
        CommonUtils.checkNotNullParameter(state, "state");
        CommonUtils.checkNotNullParameter(type, "type");
        throw new UnsupportedOperationException("Should not be called");
    }
}
