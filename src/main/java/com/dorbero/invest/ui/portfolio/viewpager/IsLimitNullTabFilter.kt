/*
 * Applies the same tab-to-firm check as IsLimitEmptyTabFilter: a position passes only if its firm
 * id matches the view model's firm for the selected tab.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.gpbkmmcore.services.account.positions.Position

internal class IsLimitNullTabFilter(
    private val viewModel: PortfolioInnerPagerViewModel
) : Function1<Position, Boolean> {

    override fun invoke(position: Position): Boolean =
        with(position) {
            when (viewModel.selectedTab) {
                SelectedTab.MOEX -> firmid == viewModel.firmFond
                SelectedTab.SPB -> firmid == viewModel.firmSpb
                SelectedTab.OMS -> firmid == viewModel.firmOms || firmid == viewModel.firmValut
            }
        }
}
