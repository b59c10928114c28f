/*
 * Holds a ViewPager2 root and a ViewPager2 pager exactly as the caller passes them to the public
 * constructor; no lookup is done.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class NewsBodyBinding implements ViewBinding {
    private final ViewPager2 rootView;
    public final ViewPager2 pager;

    public NewsBodyBinding(ViewPager2 rootView, ViewPager2 pager) {
        this.rootView = rootView;
        this.pager = pager;
    }

    @Override
    public ViewPager2 getRoot() {
        return rootView;
    }
}
