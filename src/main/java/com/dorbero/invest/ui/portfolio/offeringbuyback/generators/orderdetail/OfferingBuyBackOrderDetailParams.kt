/*
 * Holds the order values shown by the detail generator, mostly as preformatted strings, plus the
 * status code.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.orderdetail

data class OfferingBuyBackOrderDetailParams(
    val accountName: String,
    val clientCode: String,
    val qty: String,
    val price: String?,
    val sum: String?,
    val commission: String,
    val volume: String?,
    val status: Int,
)
