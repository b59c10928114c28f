/*
 * Wraps a list of POSOrder in its own inline type, distinct from other lists.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder

@JvmInline
value class OSPOSOrders(val value: List<POSOrder>)
