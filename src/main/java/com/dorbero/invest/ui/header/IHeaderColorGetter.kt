package com.dorbero.invest.ui.header

/**
 * Supplies grey, green and red color ints for the currency portfolio header.
 */
interface IHeaderColorGetter {
    val greyCurrencyPortfolioHeader: Int
    val greenCurrencyPortfolioHeader: Int
    val redCurrencyPortfolioHeader: Int
}
