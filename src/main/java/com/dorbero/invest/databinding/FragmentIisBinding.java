/*
 * Inflates or wraps the fragment_iis layout and exposes its FrameLayout root plus the inner
 * container frame as typed fields. inflate builds the view tree and hands it to bind, which looks
 * up the container by id and throws if it is absent, so every instance holds a non-null container.
 */
package com.dorbero.invest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbero.invest.R;

public final class FragmentIisBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout containerIisFragment;

    private FragmentIisBinding(FrameLayout rootView, FrameLayout containerIisFragment) {
        this.rootView = rootView;
        this.containerIisFragment = containerIisFragment;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentIisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false still lets parent supply layout params, but attaching is done by hand
        // below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_iis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentIisBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.containerIisFragment;
            FrameLayout containerIisFragment = ViewBindings.findChildViewById(rootView, id);
            if (containerIisFragment == null) {
                break missingId;
            }
            return new FragmentIisBinding((FrameLayout) rootView, containerIisFragment);
        }
        // When the lookup fails, the message carries the id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
