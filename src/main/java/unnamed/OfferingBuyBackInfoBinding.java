/*
 * Gives typed access to a LinearLayout root holding a RecyclerView and a sell Button. inflate
 * builds the tree from R.layout.offering_buy_back_info and hands the root to bind. bind resolves
 * recyclerView first, then sellButton, and throws NullPointerException naming the first one
 * absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class OfferingBuyBackInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final Button sellButton;

    private OfferingBuyBackInfoBinding(LinearLayout rootView, RecyclerView recyclerView, Button sellButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.sellButton = sellButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with attachToParent set to false, so parent is used only for layout parameters and
     * may be left unchanged.
     */
    public static OfferingBuyBackInfoBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static OfferingBuyBackInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root that bind expects, whatever
        // attachToParent is. When attaching, parent must be non-null for the addView call.
        View root = inflater.inflate(R.layout.offering_buy_back_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is overwritten before each lookup, so after a break it identifies the child that was not
     * found.
     */
    public static OfferingBuyBackInfoBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.sellButton;
            Button sellButton = ViewBindings.findChildViewById(rootView, id);
            if (sellButton == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout, even after both
            // children were found.
            return new OfferingBuyBackInfoBinding((LinearLayout) rootView, recyclerView, sellButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
