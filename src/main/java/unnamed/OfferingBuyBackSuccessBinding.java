/*
 * Gives typed access to a LinearLayout root holding a title TextView and a RecyclerView. inflate
 * builds the tree from R.layout.offering_buy_back_success and passes it to bind. bind resolves
 * title first, then recyclerView, and throws on the first one missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class OfferingBuyBackSuccessBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;
    public final RecyclerView recyclerView;

    private OfferingBuyBackSuccessBinding(LinearLayout rootView, TextView title, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.title = title;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater gets false so that it returns the layout root; if attachToParent is true, the
     * root is added to parent before bind runs, so parent must not be null.
     */
    public static OfferingBuyBackSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.offering_buy_back_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If title is absent the search stops at once and the message names title; recyclerView is
     * searched only after title is found.
     */
    public static OfferingBuyBackSuccessBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // The root must be a LinearLayout; any other type throws ClassCastException after both
            // lookups succeed.
            return new OfferingBuyBackSuccessBinding((LinearLayout) rootView, title, recyclerView);
        }
        // getResourceName gives the full package:type/name form of the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
