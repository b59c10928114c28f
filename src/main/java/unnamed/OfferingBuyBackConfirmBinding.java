/*
 * Gives typed access to a LinearLayout root holding a RecyclerView and a submit Button. Both
 * inflate overloads build the tree from R.layout.offering_buy_back_confirm and pass it to bind.
 * bind resolves recyclerView and then submitButton, and throws on the first one missing.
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

public final class OfferingBuyBackConfirmBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final Button submitButton;

    private OfferingBuyBackConfirmBinding(LinearLayout rootView, RecyclerView recyclerView, Button submitButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Short form that never attaches to parent; the caller adds the returned root itself.
     */
    public static OfferingBuyBackConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static OfferingBuyBackConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root; with
        // true it would return parent, and bind would then cast parent to LinearLayout.
        View root = inflater.inflate(R.layout.offering_buy_back_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OfferingBuyBackConfirmBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups stop at the first miss; if recyclerView is absent, submitButton is never
            // searched and the message names recyclerView.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.submitButton;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            return new OfferingBuyBackConfirmBinding((LinearLayout) rootView, recyclerView, submitButton);
        }
        // id still holds the failed lookup here, so the error names the exact child that is
        // missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
