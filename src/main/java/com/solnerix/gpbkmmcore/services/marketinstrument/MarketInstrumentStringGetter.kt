/*
 * Supplies display strings as read-only properties; pluralsDay is the one member that takes an
 * input, returning a String for an Int day count.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

interface MarketInstrumentStringGetter {
    val quiMonthLowercase: String

    val marketPlacement: String

    val marketPublicOffering: String

    val marketCurrencyAndMetal: String

    val marketCurrency: String

    val marketMetal: String

    fun pluralsDay(day: Int): String

    val marketBonds: String

    val marketShares: String

    val marketETF: String

    val marketIndex: String
}
