/*
 * Receives the class code and security code of a tapped quote row.
 */
package com.dorbero.invest.ui.market.quotesadapters

interface QuotesBaseAdapterListener {
	fun onQuoteClick(classCode: String, secCode: String)
}
