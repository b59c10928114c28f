/*
 * Wraps a list of StopOrder in its own inline type, distinct from other lists.
 */
package com.dorbero.invest.di.services.notifier

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder

@JvmInline
value class OSStopOrders(val value: List<StopOrder>)
