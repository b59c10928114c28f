/*
 * Replaces the depo position list with the showcase ideas fetched from the service and posts the
 * same list to showcasesState.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

class BookShowcasesLoader(private val viewModel: PortfolioInnerPagerViewModel) {

    suspend operator fun invoke() {
        with(viewModel) {
            // The list is cleared before the fetch, so it stays empty if the fetch throws.
            depoPositionList.clear()
            (investIdeasService.getShowcasesIdeas() as List<InvestIdeasAnswer>).apply {
                depoPositionList.addAll(this)
                showcasesState.postValue(this)
            }
        }
    }
}
