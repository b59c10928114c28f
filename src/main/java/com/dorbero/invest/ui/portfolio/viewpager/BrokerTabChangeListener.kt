package com.dorbero.invest.ui.portfolio.viewpager

class BrokerTabChangeListener(private val fragment: PortfolioInnerPagerFragment) :
    (Int) -> Unit {
    /**
     * The tab index is ignored; depoPositionList is sent to showcasesState on every tab change.
     */
    override fun invoke(index: Int) {
        fragment.viewModel.showcasesState.value = (fragment.viewModel.depoPositionList)
    }
}
