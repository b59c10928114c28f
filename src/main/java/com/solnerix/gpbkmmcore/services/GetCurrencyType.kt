/*
 * Matches both codes against CurrencyType entry names exactly and case-sensitively. Either slot of
 * the pair is null when no entry matches, for example for an empty string.
 */
package com.solnerix.gpbkmmcore.services

import com.solnerix.gpbkmmcore.services.account.CurrencyType

fun getCurrencyType(settleCurrency: String, priceCurrency: String): Pair<CurrencyType?, CurrencyType?> {
    val settle = CurrencyType.entries.firstOrNull {
        it.name == settleCurrency
    }
    val price = CurrencyType.entries.firstOrNull {
        it.name == priceCurrency
    }
    return Pair(settle, price)
}
