package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.confirm

/**
 * Carries the caller's already computed values, all as display strings, into the confirm rows and
 * the order.
 */
data class OfferingBuyBackConfirmParams(
    val accountName: String,
    val clientCode: String,
    val tradeAcc: String,
    val qty: String,
    val price: String,
    val sum: String,
    val commission: String,
    val volume: String,
)
