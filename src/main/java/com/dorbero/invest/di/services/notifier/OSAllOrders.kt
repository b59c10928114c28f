/*
 * Typed wrapper that gives the combined order list its own event key.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument

@JvmInline
value class OSAllOrders(
    val value: List<BaseOrderWithInstrument>,
)
