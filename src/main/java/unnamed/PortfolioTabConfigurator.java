package unnamed;

import com.dorbero.invest.ui.portfolio.viewpager.PortfolioOuterPagerFragment;

public final class PortfolioTabConfigurator implements TabConfigurator {
    public final PortfolioOuterPagerFragment fragment;

    public PortfolioTabConfigurator(PortfolioOuterPagerFragment portfolioOuterPagerFragment) {
        this.fragment = portfolioOuterPagerFragment;
    }

    @Override // unnamed.TabConfigurator
    public final void configureTab(PagerTab tab, int position) {
        int zeroIndex = PortfolioOuterPagerFragment.ZERO_INDEX;
        PortfolioOuterPagerFragment portfolioOuterPagerFragment = this.fragment;
        oj2.v(portfolioOuterPagerFragment, "this$0");
        // Clamps position into the range 0 to size-1. For example, position 5 with 3 titles shows
        // title 2.
        if (position < 0) {
            position = 0;
        }
        // With an empty title list the index becomes -1.
        if (position >= portfolioOuterPagerFragment.tabTitles.size()) {
            position = portfolioOuterPagerFragment.tabTitles.size() - 1;
        }
        tab.setText((CharSequence) portfolioOuterPagerFragment.tabTitles.get(position));
    }
}
