/*
 * Gives typed access to a section header view: a LinearLayout root with one tvSectionTitle
 * TextView. Only bind is provided, so callers inflate the layout themselves and pass the root; a
 * missing title ends in a NullPointerException naming its id.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class PortfolioMyOrdersActiveOrdersHeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvSectionTitle;

    private PortfolioMyOrdersActiveOrdersHeaderBinding(LinearLayout rootView, TextView tvSectionTitle) {
        this.rootView = rootView;
        this.tvSectionTitle = tvSectionTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PortfolioMyOrdersActiveOrdersHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvSectionTitle;
            TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSectionTitle == null) {
                break missingId;
            }
            // The cast needs a LinearLayout root and throws ClassCastException otherwise.
            return new PortfolioMyOrdersActiveOrdersHeaderBinding((LinearLayout) rootView, tvSectionTitle);
        }
        // getResourceName turns the int id into its readable package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
