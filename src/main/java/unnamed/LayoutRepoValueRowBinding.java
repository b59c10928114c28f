/*
 * Gives typed access to a LinearLayout root and its single tvValue TextView. bind is the only
 * entry point; it builds the binding or throws NullPointerException naming tvValue.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class LayoutRepoValueRowBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvValue;

    private LayoutRepoValueRowBinding(LinearLayout rootView, TextView tvValue) {
        this.rootView = rootView;
        this.tvValue = tvValue;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutRepoValueRowBinding bind(View rootView) {
        int id;
        // With a single lookup, the error path below can only ever report tvValue.
        missingId: {
            id = R.id.tvValue;
            TextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }
            return new LayoutRepoValueRowBinding((LinearLayout) rootView, tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
