/*
 * Gives typed access to an order detail layout: a LinearLayout root, a RecyclerView, a nested
 * content LinearLayout and three Buttons. inflate builds the tree from
 * R.layout.offering_buy_back_order_detail and always calls bind. bind resolves the five children
 * in the order recyclerView, contentLayout, acceptButton, cancelButton, actionButton, and stops at
 * the first one missing. As a result, a binding that is returned has every field non-null.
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

public final class OfferingBuyBackOrderDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;
    public final LinearLayout contentLayout;
    public final Button acceptButton;
    public final Button cancelButton;
    public final Button actionButton;

    private OfferingBuyBackOrderDetailBinding(LinearLayout rootView, RecyclerView recyclerView, LinearLayout contentLayout, Button acceptButton, Button cancelButton, Button actionButton) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.acceptButton = acceptButton;
        this.cancelButton = cancelButton;
        this.actionButton = actionButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * There is no two-argument overload here, so callers state attachToParent explicitly; when it
     * is true, parent must be non-null.
     */
    public static OfferingBuyBackOrderDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout root itself rather than
        // parent; this keeps the LinearLayout cast in bind valid.
        View root = inflater.inflate(R.layout.offering_buy_back_order_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OfferingBuyBackOrderDetailBinding bind(View rootView) {
        int id;
        missingId: {
            // The order matters for the error only. For example, if both cancelButton and
            // actionButton are absent, the message names cancelButton because the search stops
            // there.
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            // contentLayout is typed as LinearLayout, so the view with this id must be a
            // LinearLayout or the generic lookup fails with ClassCastException on assignment.
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.acceptButton;
            Button acceptButton = ViewBindings.findChildViewById(rootView, id);
            if (acceptButton == null) {
                break missingId;
            }
            id = R.id.cancelButton;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }
            id = R.id.actionButton;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            // Arguments follow the field order; a root that is not a LinearLayout throws
            // ClassCastException here.
            return new OfferingBuyBackOrderDetailBinding((LinearLayout) rootView, recyclerView, contentLayout, acceptButton, cancelButton, actionButton);
        }
        // Reached only through a break, with id holding the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
