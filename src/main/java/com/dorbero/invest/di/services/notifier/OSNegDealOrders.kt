/*
 * Typed wrapper that keeps negotiated-deal order lists separate from other order events.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder

@JvmInline
value class OSNegDealOrders(
    val value: List<NegDealOrder>,
)
