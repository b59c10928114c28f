/*
 * Immutable bundle of the objects one view state needs: its owner, its views, its routing, its
 * lifecycle and its scope. Every field is set once in the constructor, and the class declares no
 * methods of its own.
 */
package unnamed;

import android.util.SparseArray;

public final class ViewStateHolder implements ViewState {
    public final Owner owner;
    /**
     * Keyed by int; the holder keeps the array it was given, so later changes made through that
     * array show here.
     */
    public final SparseArray views;
    public final RouteHolder router;
    public final String tag;
    public final StateListener listener;
    public final androidx.lifecycle.e lifecycle;
    public final Scope scope;

    public ViewStateHolder(Owner owner, SparseArray views, RouteHolder router, String tag, StateListener listener, androidx.lifecycle.e lifecycle, Scope scope) {
        this.owner = owner;
        this.views = views;
        this.router = router;
        this.tag = tag;
        this.listener = listener;
        this.lifecycle = lifecycle;
        this.scope = scope;
    }
}
