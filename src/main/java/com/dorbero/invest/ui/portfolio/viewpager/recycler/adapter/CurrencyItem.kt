/*
 * Holds one currency choice with an availability flag and gives it value equality over both
 * fields. Example: the same currency with isAvailable true and false gives hashes h*31+1 and
 * h*31+0, which differ by exactly 1, and equals returns false.
 */
package com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter

import com.solnerix.gpbkmmcore.services.account.CurrencyType

class CurrencyItem(
    val currency: CurrencyType,
    val isAvailable: Boolean
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurrencyItem) return false

        if (currency != other.currency) return false
        if (isAvailable != other.isAvailable) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currency.hashCode()
        result = 31 * result + if (isAvailable) 1 else 0
        return result
    }

    override fun toString(): String {
        return "CurrencyItem(currency=$currency, isAvailable=$isAvailable)"
    }
}
