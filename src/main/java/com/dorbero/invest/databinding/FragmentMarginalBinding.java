/*
 * Binds the fragment_marginal layout, a LinearLayout root with a RecyclerView, for callers that
 * either inflate it here or pass an already inflated tree to bind. Both paths end in bind's id
 * lookup, which throws rather than return a binding with a null list view.
 */
package com.dorbero.invest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentMarginalBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;

    private FragmentMarginalBinding(LinearLayout rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMarginalBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_marginal, parent, false);
        // Attachment happens after inflation, so a null parent with attachToParent true throws
        // from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMarginalBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails this cast with ClassCastException.
            return new FragmentMarginalBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
