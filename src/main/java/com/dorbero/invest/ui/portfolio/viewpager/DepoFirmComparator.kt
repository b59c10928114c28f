/*
 * Orders positions whose firmid equals firmFond before all others.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition

class DepoFirmComparator(
    private val viewModel: PortfolioInnerPagerViewModel
) : Comparator<DepoPosition> {

    override fun compare(o1: DepoPosition, o2: DepoPosition): Int {
        // false sorts before true, so firmFond positions come first.
        return compareValues(o1.firmid != viewModel.firmFond, o2.firmid != viewModel.firmFond)
    }
}
