/*
 * Keeps a position only when its firm id equals the view model's firm for the selected tab; on the
 * OMS tab either firmOms or firmValut matches.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.gpbkmmcore.services.account.positions.Position

internal class IsLimitEmptyTabFilter(
    private val viewModel: PortfolioInnerPagerViewModel
) : Function1<Position, Boolean> {

    override fun invoke(position: Position): Boolean =
        when (viewModel.selectedTab) {
            SelectedTab.MOEX -> position.firmid == viewModel.firmFond
            SelectedTab.SPB -> position.firmid == viewModel.firmSpb
            SelectedTab.OMS -> position.firmid == viewModel.firmOms || position.firmid == viewModel.firmValut
        }
}
