/*
 * Lets callers supply display labels for dividends and coupons.
 */
package com.dorbero.invest.ui.portfolio.history

interface HistoryTransactionsStringGetter {
    val dividends: String
    val coupons: String
}
