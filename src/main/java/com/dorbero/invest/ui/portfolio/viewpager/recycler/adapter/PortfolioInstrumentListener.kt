/*
 * Receives taps from the portfolio list: a title's info button, an instrument row, and that row's
 * buyback control.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel

interface PortfolioInstrumentListener {

    fun onTitleInfoClicked()

    fun onInstrumentClicked(item: InstrumentItemModel)

    fun onBuyBackClicked(item: InstrumentItemModel)

}
