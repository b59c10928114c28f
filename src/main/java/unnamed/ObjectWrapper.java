/*
 * Wraps an arbitrary object, passing the IObjectWrapper interface name and 1 to m13.
 */
package unnamed;

public final class ObjectWrapper extends m13 {
    public final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 1);
        this.wrapped = wrapped;
    }

}
