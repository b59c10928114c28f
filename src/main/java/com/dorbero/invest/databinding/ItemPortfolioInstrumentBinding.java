/*
 * Wraps an inflated portfolio instrument row: a LinearLayout root with two image views, six texts
 * and an image button. Callers pass the row to bind, which resolves the nine children one by one
 * and returns a binding holding all of them, or throws a NullPointerException naming the first id
 * it could not find; there is no inflate method, so inflating the row is left to the caller.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ItemPortfolioInstrumentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivLogo;
    public final TextView tvLogo;
    public final TextView tvName;
    public final TextView tvAvg;
    public final TextView tvBlocked;
    public final TextView textViewSum;
    public final TextView textViewYield;
    public final ImageView ivIcon;
    public final ImageButton goToBuyBack;

    private ItemPortfolioInstrumentBinding(LinearLayout rootView, ImageView ivLogo, TextView tvLogo, TextView tvName, TextView tvAvg, TextView tvBlocked, TextView textViewSum, TextView textViewYield, ImageView ivIcon, ImageButton goToBuyBack) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.tvLogo = tvLogo;
        this.tvName = tvName;
        this.tvAvg = tvAvg;
        this.tvBlocked = tvBlocked;
        this.textViewSum = textViewSum;
        this.textViewYield = textViewYield;
        this.ivIcon = ivIcon;
        this.goToBuyBack = goToBuyBack;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemPortfolioInstrumentBinding bind(View rootView) {
        int id;
        // The lookups run in field order, from ivLogo to goToBuyBack, and stop at the first miss;
        // id is overwritten before each lookup, so after a break it names that miss, e.g. with
        // tvAvg and ivIcon both absent the message reports tvAvg.
        missingId: {
            id = R.id.ivLogo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }
            id = R.id.tvLogo;
            TextView tvLogo = ViewBindings.findChildViewById(rootView, id);
            if (tvLogo == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tvAvg;
            TextView tvAvg = ViewBindings.findChildViewById(rootView, id);
            if (tvAvg == null) {
                break missingId;
            }
            id = R.id.tvBlocked;
            TextView tvBlocked = ViewBindings.findChildViewById(rootView, id);
            if (tvBlocked == null) {
                break missingId;
            }
            id = R.id.textViewSum;
            TextView textViewSum = ViewBindings.findChildViewById(rootView, id);
            if (textViewSum == null) {
                break missingId;
            }
            id = R.id.textViewYield;
            TextView textViewYield = ViewBindings.findChildViewById(rootView, id);
            if (textViewYield == null) {
                break missingId;
            }
            id = R.id.ivIcon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            // The generic result is cast on assignment, so a view of another type under this id
            // fails with ClassCastException rather than the missing-view error.
            id = R.id.goToBuyBack;
            ImageButton goToBuyBack = ViewBindings.findChildViewById(rootView, id);
            if (goToBuyBack == null) {
                break missingId;
            }
            // All nine references are non-null here, which the constructor relies on since it does
            // no checks of its own.
            return new ItemPortfolioInstrumentBinding((LinearLayout) rootView, ivLogo, tvLogo, tvName, tvAvg, tvBlocked, textViewSum, textViewYield, ivIcon, goToBuyBack);
        }
        // The resource name comes from the root's resources, in package:id/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
