package unnamed

import com.dorbero.invest.ui.header.PortfolioTab
import com.dorbero.invest.ui.portfolio.PortfolioFragment

/**
 * Moves the portfolio pager to the page of the tab selected in the header.
 */
class NavigateToTabRunnable(
    private val fragment: PortfolioFragment,
    private val selectedTab: PortfolioTab
) : Runnable {
    override fun run() {
        fragment.binding?.viewPager?.setCurrentItem(selectedTab.index, true)
    }
}
