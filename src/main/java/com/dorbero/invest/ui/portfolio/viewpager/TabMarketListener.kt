/*
 * Callbacks for market visibility changes and for deciding whether a given tab may be selected.
 */
package com.dorbero.invest.ui.portfolio.viewpager

interface TabMarketListener {

    fun onMarketVisibilityChanged(visible: Boolean)

    fun isTabSelectable(selectedTab: SelectedTab): Boolean

}
