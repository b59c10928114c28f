/*
 * Receives money list taps: rows pass their model, and the title's info button passes nothing.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItemModel

interface PortfolioMoneyListener {

    fun onInstrumentClick(instrument: InstrumentItemModel)
    fun onMoneyActionClick()
}
