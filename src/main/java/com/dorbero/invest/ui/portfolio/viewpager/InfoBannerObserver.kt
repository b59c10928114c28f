/*
 * Feeds the info-banner adapter and, after showing banners, scrolls the fragment's recycler back
 * to the top when it was already near it.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.recyclerview.widget.LinearLayoutManager
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem

class InfoBannerObserver(private val fragment: PortfolioInnerPagerFragment) :
    (List<PortfolioInfoBannerItem>) -> Unit {
    override fun invoke(it: List<PortfolioInfoBannerItem>) {
        val fragment = fragment

        // Only the first item's flag is checked: a list like [dismissed, not dismissed] clears
        // every banner.
        if (it.isNotEmpty() && it.first().isDismissed) {
            fragment.infoBannerAdapter?.updateItems(emptyList()) {}
        } else {
            fragment.infoBannerAdapter?.updateItems(it) {}

            val binding = fragment.binding
            if (binding != null) {
                val manager = binding.recyclerView.layoutManager

                // A first visible row of 0 or 1 counts as near the top; anything further down
                // keeps the user's scroll position.
                if ((manager as LinearLayoutManager).findFirstVisibleItemPosition() <= 1) {
                    binding.recyclerView.scrollToPosition(0)
                }
            }
        }
    }
}
