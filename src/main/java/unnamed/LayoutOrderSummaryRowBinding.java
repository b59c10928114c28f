/*
 * Binds an order-summary row: a LinearLayout with a title and two ColoredDoubleEditText value
 * fields, each followed by a symbol text, looked up in that order. bind fails fast with a
 * NullPointerException carrying the resource name of the first missing id. It returns a binding
 * only once all five views are found.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.ui.ColoredDoubleEditText;

public final class LayoutOrderSummaryRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleView;
    public final ColoredDoubleEditText valueInput;
    public final TextView symbolView;
    /**
     * A second value field with its own symbol text, repoSumSymbol. bind requires both, so a
     * layout without them cannot be bound by this class.
     */
    public final ColoredDoubleEditText repoSumValue;
    public final TextView repoSumSymbol;

    private LayoutOrderSummaryRowBinding(LinearLayout rootView, TextView titleView, ColoredDoubleEditText valueInput, TextView symbolView, ColoredDoubleEditText repoSumValue, TextView repoSumSymbol) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.valueInput = valueInput;
        this.symbolView = symbolView;
        this.repoSumValue = repoSumValue;
        this.repoSumSymbol = repoSumSymbol;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutOrderSummaryRowBinding bind(View rootView) {
        int id;
        // The block exits at the first null. For example, with valueInput absent, id is
        // R.id.valueInput when the break runs, and symbolView, repoSumValue and repoSumSymbol are
        // never searched.
        missingId: {
            id = R.id.titleView;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.valueInput;
            ColoredDoubleEditText valueInput = ViewBindings.findChildViewById(rootView, id);
            if (valueInput == null) {
                break missingId;
            }
            id = R.id.symbolView;
            TextView symbolView = ViewBindings.findChildViewById(rootView, id);
            if (symbolView == null) {
                break missingId;
            }
            id = R.id.repoSumValue;
            ColoredDoubleEditText repoSumValue = ViewBindings.findChildViewById(rootView, id);
            if (repoSumValue == null) {
                break missingId;
            }
            id = R.id.repoSumSymbol;
            TextView repoSumSymbol = ViewBindings.findChildViewById(rootView, id);
            if (repoSumSymbol == null) {
                break missingId;
            }
            // The cast requires the root to be a LinearLayout, so any other root type throws
            // ClassCastException here even when all five children were found.
            return new LayoutOrderSummaryRowBinding((LinearLayout) rootView, titleView, valueInput, symbolView, repoSumValue, repoSumSymbol);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
