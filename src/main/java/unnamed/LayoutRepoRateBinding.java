/*
 * Gives typed access to a LinearLayout root and its three children: a hint TextView, a
 * ColoredDoubleEditText value field and a symbol TextView. The constructor is private, so the only
 * way to build an instance is the static bind method. bind looks each child up by id in a fixed
 * order and stops at the first one it cannot find.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.ui.ColoredDoubleEditText;

public final class LayoutRepoRateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvRepoStavkaHint;
    public final ColoredDoubleEditText etRepoStavkaValue;
    public final TextView tvRepoStavkaSymbol;

    private LayoutRepoRateBinding(LinearLayout rootView, TextView tvRepoStavkaHint, ColoredDoubleEditText etRepoStavkaValue, TextView tvRepoStavkaSymbol) {
        this.rootView = rootView;
        this.tvRepoStavkaHint = tvRepoStavkaHint;
        this.etRepoStavkaValue = etRepoStavkaValue;
        this.tvRepoStavkaSymbol = tvRepoStavkaSymbol;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutRepoRateBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of the labelled block to the error path below. Because id
        // always holds the id just searched, the message names the first missing view; for
        // example, if the hint is found but the value field is not, the message names
        // etRepoStavkaValue.
        missingId: {
            id = R.id.tvRepoStavkaHint;
            TextView tvRepoStavkaHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRepoStavkaHint == null) {
                break missingId;
            }
            id = R.id.etRepoStavkaValue;
            ColoredDoubleEditText etRepoStavkaValue = ViewBindings.findChildViewById(rootView, id);
            if (etRepoStavkaValue == null) {
                break missingId;
            }
            id = R.id.tvRepoStavkaSymbol;
            TextView tvRepoStavkaSymbol = ViewBindings.findChildViewById(rootView, id);
            if (tvRepoStavkaSymbol == null) {
                break missingId;
            }
            // Even when all three children are found, this cast throws ClassCastException if the
            // root passed in is not a LinearLayout.
            return new LayoutRepoRateBinding((LinearLayout) rootView, tvRepoStavkaHint, etRepoStavkaValue, tvRepoStavkaSymbol);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
