/*
 * Gives typed access to a LinearLayout root, its ColoredDoubleEditText value field and its symbol
 * TextView. The private constructor is reached only through bind, which looks up the field first
 * and then the symbol, and stops at the first id it cannot find.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;
import com.dorbero.invest.ui.ColoredDoubleEditText;

public final class LayoutRepoSumBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ColoredDoubleEditText etRepoSumValue;
    public final TextView tvRepoSumSymbol;

    private LayoutRepoSumBinding(LinearLayout rootView, ColoredDoubleEditText etRepoSumValue, TextView tvRepoSumSymbol) {
        this.rootView = rootView;
        this.etRepoSumValue = etRepoSumValue;
        this.tvRepoSumSymbol = tvRepoSumSymbol;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutRepoSumBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup. After a break it still names the view that failed,
        // so if etRepoSumValue is missing, tvRepoSumSymbol is never searched.
        missingId: {
            id = R.id.etRepoSumValue;
            ColoredDoubleEditText etRepoSumValue = ViewBindings.findChildViewById(rootView, id);
            if (etRepoSumValue == null) {
                break missingId;
            }
            id = R.id.tvRepoSumSymbol;
            TextView tvRepoSumSymbol = ViewBindings.findChildViewById(rootView, id);
            if (tvRepoSumSymbol == null) {
                break missingId;
            }
            // Succeeds only if the root is a LinearLayout; any other root type throws
            // ClassCastException here, after both lookups have passed.
            return new LayoutRepoSumBinding((LinearLayout) rootView, etRepoSumValue, tvRepoSumSymbol);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
