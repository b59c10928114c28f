/*
 * Holds a ConstraintLayout root and its tvDay AppCompatTextView exactly as the caller passes them
 * to the public constructor. No id lookup or null check is done, so correct pairing is up to the
 * caller.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutTextBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AppCompatTextView tvDay;

    public LayoutTextBinding(ConstraintLayout rootView, AppCompatTextView tvDay, int kind) {
        this.rootView = rootView;
        this.tvDay = tvDay;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
