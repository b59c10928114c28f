/*
 * Wraps an inflated title item, a LinearLayout with a TextView and an ImageButton, through bind
 * alone. bind finds the title first, then the button, and throws with the resource name of
 * whichever is missing first.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ItemPortfolioTitleBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvTitle;
    public final ImageButton infoButton;

    private ItemPortfolioTitleBinding(LinearLayout rootView, TextView tvTitle, ImageButton infoButton) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.infoButton = infoButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemPortfolioTitleBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when tvTitle was found; if both views are missing the error names
            // tvTitle, because id is not updated past the first miss.
            id = R.id.infoButton;
            ImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
            if (infoButton == null) {
                break missingId;
            }
            // Casting fails unless the root is a LinearLayout.
            return new ItemPortfolioTitleBinding((LinearLayout) rootView, tvTitle, infoButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
