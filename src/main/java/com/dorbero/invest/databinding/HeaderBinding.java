/*
 * Wraps an already inflated header view, a LinearLayout with one TextView; only bind is offered,
 * with no inflate method. bind finds headerText under the root and throws with that id's resource
 * name if it is missing.
 */
package com.dorbero.invest.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class HeaderBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView headerText;

    private HeaderBinding(LinearLayout rootView, TextView headerText) {
        this.rootView = rootView;
        this.headerText = headerText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }
            // The root cast fails with ClassCastException unless the view passed in is a
            // LinearLayout.
            return new HeaderBinding((LinearLayout) rootView, headerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
