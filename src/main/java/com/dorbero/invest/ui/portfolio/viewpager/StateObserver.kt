/*
 * On each state change, refreshes the empty state and sets headerItemState to its own current
 * value. Both steps run only while the fragment has a view.
 */
package com.dorbero.invest.ui.portfolio.viewpager

internal class StateObserver(
    private val fragment: PortfolioInnerPagerFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        if (fragment.view != null) {
            PortfolioInnerPagerFragment.updateEmptyState(fragment)
            // Re-emit the current value so observers refresh
            val liveData = fragment.viewModel.headerItemState
            liveData.value = liveData.value
        }
    }
}
