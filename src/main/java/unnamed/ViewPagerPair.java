package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPagerPair implements et2 {
    public final ViewPager2 primaryPager;
    public final ViewPager2 secondaryPager;

    public ViewPagerPair(ViewPager2 viewPager2, ViewPager2 viewPager22) {
        this.primaryPager = viewPager2;
        this.secondaryPager = viewPager22;
    }

    /**
     * Only the primary pager is returned; the secondary pager is just held here.
     */
    @Override
    public View a() {
        return this.primaryPager;
    }
}
