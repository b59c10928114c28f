/*
 * Pushes each emitted list into the second instrument adapter, which is skipped if that adapter is
 * null, and always refreshes the empty state afterwards.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel

internal class SecondInstrumentObserver(
    private val fragment: PortfolioInnerPagerFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val items = p1 as List<InstrumentItemModel>
        fragment.secondInstrumentAdapter?.updateItems(items) {}
        PortfolioInnerPagerFragment.updateEmptyState(fragment)
    }
}
