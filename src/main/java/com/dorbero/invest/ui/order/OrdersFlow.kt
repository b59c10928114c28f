/*
 * Adapts an EventFlow of OSOrders into a Flow of lists. collect wraps the caller's collector in
 * OrdersCollector, so each event arrives as its bare value.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.OSOrders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.solnerix.basekmmcore.subscriptionservice.EventFlow

class OrdersFlow(downstream: EventFlow<OSOrders>) : Flow<List<*>> {

    private val downstream: Flow<OSOrders> = downstream

    override suspend fun collect(collector: FlowCollector<List<*>>) =
        downstream.collect(OrdersCollector<OSOrders>(collector))

}
