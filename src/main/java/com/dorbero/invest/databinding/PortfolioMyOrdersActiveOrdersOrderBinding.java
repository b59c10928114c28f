/*
 * Wraps an inflated order item, a LinearLayout root with one ImageView and five TextViews, via
 * bind only. bind resolves the six children in field order and hands them to the private
 * constructor, so every binding it returns holds non-null views; the first lookup that fails skips
 * the rest and ends in a NullPointerException naming that id.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class PortfolioMyOrdersActiveOrdersOrderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivInstrumentIcon;
    public final TextView textViewInstrumentText;
    public final TextView tvInstrumentTitle;
    public final TextView tvOrderDescription;
    public final TextView txtActiveOrderPrice;
    public final TextView tvChip;

    private PortfolioMyOrdersActiveOrdersOrderBinding(LinearLayout rootView, ImageView ivInstrumentIcon, TextView textViewInstrumentText, TextView tvInstrumentTitle, TextView tvOrderDescription, TextView txtActiveOrderPrice, TextView tvChip) {
        this.rootView = rootView;
        this.ivInstrumentIcon = ivInstrumentIcon;
        this.textViewInstrumentText = textViewInstrumentText;
        this.tvInstrumentTitle = tvInstrumentTitle;
        this.tvOrderDescription = tvOrderDescription;
        this.txtActiveOrderPrice = txtActiveOrderPrice;
        this.tvChip = tvChip;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PortfolioMyOrdersActiveOrdersOrderBinding bind(View rootView) {
        int id;
        // Each step stores the id before looking it up, so a break out of this labelled block
        // leaves id at the failing one; for example, with tvOrderDescription and tvChip both
        // missing, the message names tvOrderDescription and tvChip is never searched.
        missingId: {
            id = R.id.ivInstrumentIcon;
            ImageView ivInstrumentIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivInstrumentIcon == null) {
                break missingId;
            }
            id = R.id.textViewInstrumentText;
            TextView textViewInstrumentText = ViewBindings.findChildViewById(rootView, id);
            if (textViewInstrumentText == null) {
                break missingId;
            }
            id = R.id.tvInstrumentTitle;
            TextView tvInstrumentTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvInstrumentTitle == null) {
                break missingId;
            }
            id = R.id.tvOrderDescription;
            TextView tvOrderDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderDescription == null) {
                break missingId;
            }
            id = R.id.txtActiveOrderPrice;
            TextView txtActiveOrderPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtActiveOrderPrice == null) {
                break missingId;
            }
            id = R.id.tvChip;
            // tvChip is the last check, so reaching the return below means all six lookups
            // succeeded.
            TextView tvChip = ViewBindings.findChildViewById(rootView, id);
            if (tvChip == null) {
                break missingId;
            }
            // The root cast throws ClassCastException unless the bound view is a LinearLayout.
            return new PortfolioMyOrdersActiveOrdersOrderBinding((LinearLayout) rootView, ivInstrumentIcon, textViewInstrumentText, tvInstrumentTitle, tvOrderDescription, txtActiveOrderPrice, tvChip);
        }
        // The name is resolved through the root's resources, giving the package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
