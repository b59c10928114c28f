package com.dorbero.invest.ui.portfolio.offeringbuyback.generators.order

import unnamed.FieldState

/**
 * Иммутабельное состояние экрана оформления адресной заявки.
 */
data class OfferingBuyBackOrderState(
    val accountName: String = "",
    val accountBalance: String = "",
    val tradeFloor: String = "",
    val buyBackPrice: FieldState<Double?>,
    val qty: FieldState<Int>,
    val volume: String = "",
    val availableQty: Long = 0L,
    val commission: String = "",
    val sum: String = "",
)
