/*
 * Binds the fragment_market layout, whose LinearLayout root holds a TabLayout and a ViewPager2,
 * giving callers typed access to both. inflate builds the tree and passes it to bind, which finds
 * tabs before pager and throws with the resource name of the first missing id.
 */
package com.dorbero.invest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dorbero.invest.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMarketBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TabLayout tabs;
    public final ViewPager2 pager;

    private FragmentMarketBinding(LinearLayout rootView, TabLayout tabs, ViewPager2 pager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.pager = pager;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMarketBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_market, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is reassigned before each lookup so that, on a break out of the labelled block, it still
     * holds the id that failed; with both views absent the error names tabs.
     */
    public static FragmentMarketBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            return new FragmentMarketBinding((LinearLayout) rootView, tabs, pager);
        }
        // The name comes from the root's resources, so the message reads in package:id/name form,
        // for example ending in id/pager.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
