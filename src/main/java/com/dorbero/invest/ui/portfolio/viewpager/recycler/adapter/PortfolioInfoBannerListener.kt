/*
 * Notified when the close icon of an info banner is tapped.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

interface PortfolioInfoBannerListener {

    fun onBannerClicked()
}
