/*
 * Orders money positions by currency weight: ruble codes first, then USD, then EUR, then all other
 * types.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition

internal class CurrencyOrderComparator : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        // Both arguments must be MoneyPosition or the cast throws; USD (1) against EUR (2) gives a
        // negative result, so USD sorts first.
        return (o1 as MoneyPosition).currencyType.getOrderWeight().compareTo(
            (o2 as MoneyPosition).currencyType.getOrderWeight()
        )
    }

    // Sort weight of a currency type; types not listed here go last
    private fun CurrencyType.getOrderWeight(): Int =
        when (this) {
            CurrencyType.RUB, CurrencyType.RUR, CurrencyType.SUR -> 0
            CurrencyType.USD -> 1
            CurrencyType.EUR -> 2
            else -> 3
        }
}
