/*
 * Switches showcase visibility on through investIdeasService, then posts the view model's
 * depoPositionList to showcasesState for its observers.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.notifier.IISNewShowcase

internal fun handleNewShowcase(viewModel: PortfolioInnerPagerViewModel, event: IISNewShowcase) {
    viewModel.investIdeasService.run {
        setShowcaseVisibility(true)
        viewModel.showcasesState.postValue(viewModel.depoPositionList)
    }
}
