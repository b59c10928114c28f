/*
 * Unwraps each OSOrders event and passes its value list to the downstream collector, in arrival
 * order.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.OSOrders
import kotlinx.coroutines.flow.FlowCollector

class OrdersCollector<T>(private val downstream: FlowCollector<List<*>>) :
    FlowCollector<OSOrders> {

    override suspend fun emit(value: OSOrders) =
        downstream.emit(value.value)
}
