/*
 * Adapts an EventFlow of OSPOSOrders into a Flow of lists. collect wraps the caller's collector in
 * PosOrdersCollector, so each event arrives as its bare value.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.OSPOSOrders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.solnerix.basekmmcore.subscriptionservice.EventFlow

class PosOrdersFlow(downstream: EventFlow<OSPOSOrders>) : Flow<List<*>> {

    private val downstream: Flow<OSPOSOrders> = downstream

    override suspend fun collect(collector: FlowCollector<List<*>>) =
        downstream.collect(PosOrdersCollector<OSPOSOrders>(collector))

}
