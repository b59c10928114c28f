/*
 * Supplies the bottom sheet currency list on demand by delegating to the fragment's shared helper,
 * with null as its second argument.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.CurrencyItem

internal class CurrencyItemsResume(private val fragment: PortfolioInnerPagerFragment) {
    suspend operator fun invoke(): List<CurrencyItem> {
        return PortfolioInnerPagerFragment.getCurrencyItemsForBottomSheetDialog(fragment, null)
    }
}
