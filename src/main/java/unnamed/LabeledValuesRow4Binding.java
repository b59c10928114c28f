/*
 * Holds the views of a ConstraintLayout row: a ColoredDoubleEditText for the value, an icon and
 * two labels. It has no bind method. The public constructor stores the views it is handed, and
 * getRoot returns the ConstraintLayout passed first.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dorbero.invest.ui.ColoredDoubleEditText;

public final class LabeledValuesRow4Binding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ColoredDoubleEditText valueEdit;
    public final AppCompatImageView icon;
    public final AppCompatTextView firstLabel;
    public final AppCompatTextView secondLabel;

    public LabeledValuesRow4Binding(ConstraintLayout rootView, ColoredDoubleEditText valueEdit, AppCompatImageView icon, AppCompatTextView firstLabel, AppCompatTextView secondLabel) {
        this.rootView = rootView;
        this.valueEdit = valueEdit;
        this.icon = icon;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
