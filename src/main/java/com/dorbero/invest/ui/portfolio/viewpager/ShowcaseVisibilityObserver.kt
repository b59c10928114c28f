/*
 * Shows invest ideas as one showcase row. A non-empty list is wrapped, together with the service's
 * showcase visibility, into a single item; the list is then made visible and scrolled to the top.
 * A null or empty list changes nothing, so a previously shown showcase stays.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import android.view.View
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import androidx.core.view.ViewCompat
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioShowcaseItem

internal class ShowcaseVisibilityObserver(private val fragment: PortfolioInnerPagerFragment) :
    (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val value = p1 as List<InvestIdeasAnswer>?
        if (!value.isNullOrEmpty()) {
            val items = mutableListOf(
                PortfolioShowcaseItem(
                    value,
                    fragment.viewModel.investIdeasService.getShowcaseVisibility()
                )
            )
            fragment.showcaseAdapter?.updateItems(items) {}
            fragment.binding?.recyclerView?.visibility = View.VISIBLE
            // The list scrolls now if layout is settled; otherwise the scroll is deferred to
            // ShowcaseScrollOnLayoutListener.
            fragment.binding?.recyclerView?.let { recyclerView ->
                if (ViewCompat.isLaidOut(recyclerView) && !recyclerView.isLayoutRequested) {
                    PortfolioInnerPagerFragment.scrollRecyclerToTop(fragment)
                } else {
                    recyclerView.addOnLayoutChangeListener(
                        ShowcaseScrollOnLayoutListener(fragment)
                    )
                }
            }
        }
    }
}
