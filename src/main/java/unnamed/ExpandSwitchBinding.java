/*
 * Holds a root ConstraintLayout and its single text view. Both views are passed in ready-made; no
 * lookup happens here. getRoot returns the same layout that was given to the constructor.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ExpandSwitchBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView expandSwitchTv;

    public ExpandSwitchBinding(ConstraintLayout rootView, AppCompatTextView expandSwitchTv) {
        this.rootView = rootView;
        this.expandSwitchTv = expandSwitchTv;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
