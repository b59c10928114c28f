/*
 * Posts the banner event's data into errorState; postValue lets this run off the main thread.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.dorbero.invest.di.services.notifier.InfoBannerEvent

internal fun handleInfoBanner(
    viewModel: PortfolioInnerPagerViewModel,
    event: InfoBannerEvent
) {
    viewModel.errorState.postValue(event.data)
}
