/*
 * Wraps a list of PortfolioInfoBannerItem in an inline value class, so the list carries a type of
 * its own.
 */
package com.dorbero.invest.di.services.notifier

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem

@JvmInline
value class InfoBannerEvent(val data: List<PortfolioInfoBannerItem>)
