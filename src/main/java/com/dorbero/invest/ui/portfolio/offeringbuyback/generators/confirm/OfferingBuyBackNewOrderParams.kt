/*
 * Sell order produced on confirmation. The no-argument constructor fills every string with an
 * empty value and sets isMarket to 1.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm

data class OfferingBuyBackNewOrderParams(
    val classCode: String,
    val secCode: String,
    val clientCode: String,
    val account: String,
    val isMarket: Int = 1,
    val quantity: String
) {
    constructor() : this(
        classCode = "",
        secCode = "",
        clientCode = "",
        account = "",
        quantity = ""
    )
}
