/*
 * Holds a ConstraintLayout root together with buy and sell buttons and a RecyclerView. The caller
 * constructs it directly with those views, and getRoot returns the root it was given.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentInstrumentInfoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final Button buyButton;
    public final Button sellButton;
    public final RecyclerView recycler;

    /**
     * Public and unchecked: it stores whatever views it is passed, nulls included, so the caller
     * is responsible for supplying the matching views.
     */
    public FragmentInstrumentInfoBinding(ConstraintLayout rootView, Button buyButton, Button sellButton, RecyclerView recycler) {
        this.rootView = rootView;
        this.buyButton = buyButton;
        this.sellButton = sellButton;
        this.recycler = recycler;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
