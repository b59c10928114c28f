/*
 * View binding over two ViewPager2 widgets whose root is the primary pager; the secondary pager
 * can be reached only through its field.
 */
package unnamed;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerPair implements ViewBinding {
    public final ViewPager2 primaryPager;
    public final ViewPager2 secondaryPager;

    public ViewPagerPair(ViewPager2 viewPager2, ViewPager2 viewPager22) {
        this.primaryPager = viewPager2;
        this.secondaryPager = viewPager22;
    }

    @Override
    public View getRoot() {
        return this.primaryPager;
    }
}
