package com.dorbero.invest.ui.market.search

/**
 * Item types of the market search list; the adapter picks layout and holder by them. Headers are
 * DEFAULT_TYPE (0).
 */
object SearchType {
    const val DEFAULT_TYPE = 0
    const val SHARES = 1
    const val BONDS = 2
    const val ETF = 3
    const val INDEX = 4
    const val REPO = 5
    const val OTHER = 6
}
