/*
 * Lets the currency dialog report the chosen code plus four position strings, all passed by
 * position as non-null values.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackselectcurrency

interface OfferingBuyBackSelectCurrencyListener {
    fun onCurrencySelected(noRub: String,
                           sameCurrency: String,
                           currencySelector: String,
                           account: String,
                           fixedRate: String)
}
