/*
 * Receives the class and security codes of a tapped search result row.
 */
package com.dorbero.invest.ui.market.search

fun interface MarketSearchAdapterListener {

    fun onItemClick(classCode: String, secCode: String)
}
