package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of three buy-back row layouts: the header (title, description, info button), the
 * editable row (name, quantity field, add button) and the success row (icon, text). Callers cast
 * the views to the type of their row.
 */
public final class OfferingBuyBackRowBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final View firstText;
    public final View secondView;
    public final View thirdView;

    private OfferingBuyBackRowBinding(ViewGroup rootView, View firstText, View secondView, View thirdView) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondView = secondView;
        this.thirdView = thirdView;
    }

    /** Header row: description, info button, title. */
    public OfferingBuyBackRowBinding(LinearLayout rootView, AppCompatTextView description, AppCompatButton infoButton, AppCompatTextView title) {
        this(rootView, description, title, infoButton);
    }

    /** Editable row: add button, name, quantity field. */
    public OfferingBuyBackRowBinding(LinearLayout rootView, AppCompatImageButton addButton, AppCompatTextView name, AppCompatEditText qtyEdit) {
        this(rootView, name, addButton, qtyEdit);
    }

    /** Success row: guideline, icon, text. */
    public OfferingBuyBackRowBinding(ConstraintLayout rootView, Guideline guideline, AppCompatImageView icon, AppCompatTextView text) {
        this(rootView, text, icon, guideline);
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }
}
