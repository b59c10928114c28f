/*
 * Unwraps each OSPOSOrders event and passes its value list to the downstream collector, one emit
 * per event.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.OSPOSOrders
import kotlinx.coroutines.flow.FlowCollector

class PosOrdersCollector<T>(private val downstream: FlowCollector<List<*>>) :
    FlowCollector<OSPOSOrders> {

    override suspend fun emit(value: OSPOSOrders) =
        downstream.emit(value.value)
}
