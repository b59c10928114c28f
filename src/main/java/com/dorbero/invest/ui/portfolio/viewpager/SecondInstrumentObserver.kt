package com.dorbero.invest.ui.portfolio.viewpager

internal class SecondInstrumentObserver(
    private val fragment: PortfolioInnerPagerFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Throws on null, and the unchecked cast does not verify element types.
        val items = p1 as List<InstrumentType2Item>
        fragment.secondInstrumentAdapter?.updateItems(items) {}
        fragment.updateEmptyState()
    }
}
