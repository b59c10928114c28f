/*
 * Holds a LinearLayout row with an icon, a title, an AppCompatEditText value field and a symbol
 * text view. The public constructor takes them directly with no lookup, and it exposes the symbol
 * under two field names.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class OfferingBuyBackEditableDoubleRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatImageView actionIcon;
    public final AppCompatTextView title;
    public final AppCompatEditText parameterValue;
    public final AppCompatTextView parameterValueSymbol;
    public final AppCompatTextView tvSymbol;

    public OfferingBuyBackEditableDoubleRowBinding(LinearLayout rootView, AppCompatImageView actionIcon, AppCompatTextView title, AppCompatEditText parameterValue, AppCompatTextView parameterValueSymbol) {
        this.rootView = rootView;
        this.actionIcon = actionIcon;
        this.title = title;
        this.parameterValue = parameterValue;
        this.parameterValueSymbol = parameterValueSymbol;
        // tvSymbol and parameterValueSymbol refer to the same view, so a change through either one
        // shows in both.
        this.tvSymbol = parameterValueSymbol;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
