/*
 * Holds a ConstraintLayout row made of a ColoredDoubleEditText, two icons and three labels. There
 * is no bind method. The public constructor stores the views it is given with no lookups or null
 * checks, so each field holds exactly the argument the caller passed. getRoot returns the root
 * view passed first.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.ui.ColoredDoubleEditText;

public final class LayoutLabelRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ColoredDoubleEditText valueEdit;
    public final AppCompatImageView firstIcon;
    public final AppCompatImageView secondIcon;
    public final AppCompatTextView firstLabel;
    public final AppCompatTextView secondLabel;
    public final AppCompatTextView thirdLabel;

    public LayoutLabelRowBinding(ConstraintLayout rootView, ColoredDoubleEditText valueEdit, AppCompatImageView firstIcon, AppCompatImageView secondIcon, AppCompatTextView firstLabel, AppCompatTextView secondLabel, AppCompatTextView thirdLabel, int kind) {
        this.rootView = rootView;
        this.valueEdit = valueEdit;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
