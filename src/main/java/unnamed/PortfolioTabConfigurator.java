/*
 * Labels each pager tab with the fragment's tab name at that position, clamping the position into
 * the list's range first.
 */
package unnamed;

import com.dorbero.invest.ui.portfolio.viewpager.PortfolioOuterPagerFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public final class PortfolioTabConfigurator implements TabLayoutMediator.TabConfigurationStrategy {
    public final PortfolioOuterPagerFragment fragment;

    public PortfolioTabConfigurator(PortfolioOuterPagerFragment portfolioOuterPagerFragment) {
        this.fragment = portfolioOuterPagerFragment;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        PortfolioOuterPagerFragment portfolioOuterPagerFragment = this.fragment;
        // For 3 names, position -1 becomes 0 and position 5 becomes 2; with an empty list the
        // position ends at -1 and get throws.
        if (position < 0) {
            position = 0;
        }
        if (position >= portfolioOuterPagerFragment.getTabNames().size()) {
            position = portfolioOuterPagerFragment.getTabNames().size() - 1;
        }
        tab.setText((CharSequence) portfolioOuterPagerFragment.getTabNames().get(position));
    }
}
