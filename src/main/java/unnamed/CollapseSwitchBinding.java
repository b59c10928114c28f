/*
 * Holds the root ConstraintLayout and its single text view. There is no bind or inflate here, so a
 * caller must find both views itself and pass them in. getRoot returns exactly the layout given to
 * the constructor.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CollapseSwitchBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView collapseSwitchTv;

    public CollapseSwitchBinding(ConstraintLayout rootView, AppCompatTextView collapseSwitchTv) {
        this.rootView = rootView;
        this.collapseSwitchTv = collapseSwitchTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
