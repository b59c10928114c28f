/*
 * Binds the fragment_iis_details layout: a LinearLayout root holding an inner layout, a title text
 * and a fragment container frame. inflate creates the tree and delegates to bind, which resolves
 * the three children in a fixed order and builds the binding only once all are found.
 */
package com.dorbero.invest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentIisDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout layout;
    public final TextView title;
    public final FrameLayout fragmentContainer;

    private FragmentIisDetailsBinding(LinearLayout rootView, LinearLayout layout, TextView title, FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.layout = layout;
        this.title = title;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentIisDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_iis_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIisDetailsBinding bind(View rootView) {
        int id;
        // The labelled block lets any missing view jump straight to the error below, and id keeps
        // the last id tried, so with both title and fragmentContainer absent the message names
        // title.
        missingId: {
            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            // Casting the root throws ClassCastException if the layout's top view is not a
            // LinearLayout.
            return new FragmentIisDetailsBinding((LinearLayout) rootView, layout, title, fragmentContainer);
        }
        // getResourceName gives the package:type/entry name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
