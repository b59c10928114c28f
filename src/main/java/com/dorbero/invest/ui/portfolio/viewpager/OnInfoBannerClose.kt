/*
 * Passes a closed info banner on to the banner service.
 */
package com.dorbero.invest.ui.portfolio.viewpager

internal suspend fun PortfolioInnerPagerViewModel.onInfoBannerClose() {
    infoBannerService.onCloseBanner()
}
