/*
 * Supplies the label strings that the PlaceType subclasses use: two full account names and three
 * short place names.
 */
package com.solnerix.gpbkmmcore.services.instruction

interface PlaceTypeStringGetter {
    // localName
    val moneyAccount: String
    val currencyAccount: String
    // abbreviatedName
    val moscowExchangeAbbreviated: String
    val spbExchange: String
    val outExchangeMarketAbbreviated: String
}
