/*
 * Gives typed access to an item made of a LinearLayout root and one TextView, built from an
 * existing view through bind only. bind looks up tvText and throws naming its id when the view is
 * missing.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class ItemModelTextAlignCenterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvText;

    private ItemModelTextAlignCenterBinding(LinearLayout rootView, TextView tvText) {
        this.rootView = rootView;
        this.tvText = tvText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemModelTextAlignCenterBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tvText;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }
            // Reached only once tvText is found; a root other than a LinearLayout fails the cast
            // here.
            return new ItemModelTextAlignCenterBinding((LinearLayout) rootView, tvText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
