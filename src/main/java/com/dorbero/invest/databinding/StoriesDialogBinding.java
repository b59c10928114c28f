/*
 * Binds the stories_dialog layout: a FrameLayout root holding a ViewPager2 and a plain View.
 * inflate builds the tree and passes it to bind, which finds pager, then hintView, and throws
 * naming the first id missing.
 */
package com.dorbero.invest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbero.invest.R;

public final class StoriesDialogBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ViewPager2 pager;
    /**
     * Typed only as View, so any view class placed under this id is accepted.
     */
    public final View hintView;

    private StoriesDialogBinding(FrameLayout rootView, ViewPager2 pager, View hintView) {
        this.rootView = rootView;
        this.pager = pager;
        this.hintView = hintView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static StoriesDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the add below needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.stories_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static StoriesDialogBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            id = R.id.hintView;
            View hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }
            // Both children were found; casting still needs a FrameLayout root.
            return new StoriesDialogBinding((FrameLayout) rootView, pager, hintView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
