/*
 * Binds a screen that has a total text, a list and an empty-state view. Only bind can create it,
 * because the constructor is private. bind looks up the three children in a fixed order: total,
 * then list, then empty view. It throws on the first one missing, naming its resource.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentCouponsAndDividendsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView totalView;
    public final RecyclerView recyclerView;
    public final View emptyView;

    private FragmentCouponsAndDividendsBinding(LinearLayout rootView, TextView totalView, RecyclerView recyclerView, View emptyView) {
        this.rootView = rootView;
        this.totalView = totalView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentCouponsAndDividendsBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.totalView;
            TextView totalView = ViewBindings.findChildViewById(rootView, id);
            if (totalView == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.emptyView;
            // emptyView is typed as a plain View, so any widget with this id satisfies the lookup.
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The root is cast to LinearLayout only after all three children are found. A root of
            // another type then fails with a ClassCastException.
            return new FragmentCouponsAndDividendsBinding((LinearLayout) rootView, totalView, recyclerView, emptyView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
