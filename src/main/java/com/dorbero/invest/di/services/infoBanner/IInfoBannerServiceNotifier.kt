/*
 * Notifier contract that receives the list of info banner items to show, which holds at most one
 * item from InfoBannerService.
 */
package com.dorbero.invest.di.services.infoBanner

import com.solnerix.basekmmcore.INotifier
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem

interface IInfoBannerServiceNotifier : INotifier {
    fun fireInfoBannerStatusEvent(status: List<PortfolioInfoBannerItem>)
}
