/*
 * Receives taps on the marginal status row's label or value text.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

interface PortfolioMarginalStatusListener {

    fun onMarginalStatusClick()
}
