/*
 * Feeds the emitted list into the money adapter, or empties it instead when the view model's limit
 * is null or empty. It then refreshes the empty state.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel

internal class MoneyObserver(
    private val fragment: PortfolioInnerPagerFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val items = p1 as List<InstrumentItemModel>
        fragment.viewModel.let { v ->
            when {
                v.isLimitNull() || v.isLimitEmpty() -> fragment.moneyAdapter?.updateItems(listOf()) {}
                else -> fragment.moneyAdapter?.updateItems(items) {}
            }
        }
        PortfolioInnerPagerFragment.updateEmptyState(fragment)
    }
}
