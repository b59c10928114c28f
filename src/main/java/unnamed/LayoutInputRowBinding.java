/*
 * Holds a ConstraintLayout row with a single ColoredDoubleEditText. The public constructor stores
 * the two views it receives, and getRoot returns the root.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.ui.ColoredDoubleEditText;

public final class LayoutInputRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ColoredDoubleEditText valueEdit;

    public LayoutInputRowBinding(ConstraintLayout rootView, ColoredDoubleEditText valueEdit, int kind) {
        this.rootView = rootView;
        this.valueEdit = valueEdit;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
