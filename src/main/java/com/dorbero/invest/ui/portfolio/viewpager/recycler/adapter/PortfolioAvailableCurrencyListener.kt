/*
 * Receives the CurrencyItem of the row the user tapped in the currency list.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

interface PortfolioAvailableCurrencyListener {

    fun onCurrencyClicked(item: CurrencyItem)

}
