/*
 * Wraps an inflated quotes line, a LinearLayout root with three AppCompatTextViews for sell, price
 * and buy values, through bind only. bind finds them in that order and throws a
 * NullPointerException with the resource name of the first one missing.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class QuotesLineBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AppCompatTextView sellValue;
    public final AppCompatTextView priceValue;
    public final AppCompatTextView buyValue;

    private QuotesLineBinding(LinearLayout rootView, AppCompatTextView sellValue, AppCompatTextView priceValue, AppCompatTextView buyValue) {
        this.rootView = rootView;
        this.sellValue = sellValue;
        this.priceValue = priceValue;
        this.buyValue = buyValue;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static QuotesLineBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.sellValue;
            // Each lookup is cast to AppCompatTextView on assignment, so a view of another class
            // under one of these ids fails with ClassCastException rather than the missing-view
            // error.
            AppCompatTextView sellValue = ViewBindings.findChildViewById(rootView, id);
            if (sellValue == null) {
                break missingId;
            }
            id = R.id.priceValue;
            AppCompatTextView priceValue = ViewBindings.findChildViewById(rootView, id);
            if (priceValue == null) {
                break missingId;
            }
            id = R.id.buyValue;
            AppCompatTextView buyValue = ViewBindings.findChildViewById(rootView, id);
            if (buyValue == null) {
                break missingId;
            }
            // All three views are found at this point; the root must be a LinearLayout for the
            // cast.
            return new QuotesLineBinding((LinearLayout) rootView, sellValue, priceValue, buyValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
