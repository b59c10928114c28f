/*
 * Unwraps each OSNegDealOrders event and passes its value list to the downstream collector, one
 * emit per event.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.OSNegDealOrders
import kotlinx.coroutines.flow.FlowCollector

class NegDealOrdersCollector<T>(private val downstream: FlowCollector<List<*>>) :
    FlowCollector<OSNegDealOrders> {

    override suspend fun emit(value: OSNegDealOrders) =
        downstream.emit(value.value)
}
