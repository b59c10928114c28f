/*
 * Wraps a list of Order in its own inline type, distinct from other lists.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order

@JvmInline
value class OSOrders(val value: List<Order>)
