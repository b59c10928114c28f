/*
 * Callbacks for status visibility and portfolio tab changes.
 */
package com.dorbero.invest.ui.portfolio.viewpager

interface PortfolioStatusInteractionListener {
    fun statusVisibilityChanged(withAnimation: Boolean)
    fun onPortfolioTabChanged()
}
