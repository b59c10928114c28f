/*
 * Shows the margin status row for a header item. This happens only when the item is non-null and
 * leverage is allowed; otherwise the adapter is left untouched. A null or empty limit clears the
 * row. Any other case maps MarginalStatus to a localized label, puts a single status row into the
 * marginal status adapter and scrolls the list to the top.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.core.view.ViewCompat
import com.solnerix.basekmmcore.quikmessages.inmessages.qmargin.MarginalStatus
import com.dorbero.invest.R
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.HeaderItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioMarginalStatusItem

internal class MarginalStatusObserver(
    private val fragment: PortfolioInnerPagerFragment
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val item = p1 as HeaderItem?
        if (item != null && fragment.viewModel.tradeSettingsService.isLeverageAllowed()) {
            fragment.viewModel.let { v ->
                when {
                    v.isLimitNull() || v.isLimitEmpty() -> {
                        fragment.marginalStatusAdapter?.updateItems(listOf()) {}
                    }
                    else -> {
                        // Statuses other than the four listed get an empty label, but the row is
                        // still shown.
                        val status = when (item.marginalStatus) {
                            MarginalStatus.Normal -> fragment.getString(R.string.PORTFOLIO_MARGINAL_STATUS_NORMAL)
                            MarginalStatus.Restriction -> fragment.getString(R.string.PORTFOLIO_MARGINAL_STATUS_RESTRICT)
                            MarginalStatus.Demand -> fragment.getString(R.string.PORTFOLIO_MARGINAL_STATUS_DEMAND)
                            MarginalStatus.Closing -> fragment.getString(R.string.PORTFOLIO_MARGINAL_STATUS_FORCING_CLOSED)
                            else -> ""
                        }
                        val marginalStatusGroup = listOf(PortfolioMarginalStatusItem(status))
                        fragment.marginalStatusAdapter?.updateItems(marginalStatusGroup) {}
                        // It scrolls at once only when the list is laid out with no layout
                        // pending. Otherwise MarginalScrollOnLayoutListener scrolls after the next
                        // layout pass.
                        fragment.binding?.recyclerView?.let { recyclerView ->
                            if (ViewCompat.isLaidOut(recyclerView) && !recyclerView.isLayoutRequested) {
                                PortfolioInnerPagerFragment.scrollRecyclerToTop(fragment)
                            } else {
                                recyclerView.addOnLayoutChangeListener(
                                    MarginalScrollOnLayoutListener(fragment)
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
