/*
 * Turns an EventFlow of OSStopOrders into a Flow of StopOrder lists. collect wraps each collector
 * in StopOrdersCollector. StopOrderNumberFlow takes this flow as its source and picks one order by
 * number.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.dorbero.invest.di.services.notifier.OSStopOrders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.solnerix.basekmmcore.subscriptionservice.EventFlow

class StopOrdersFlow(downstream: EventFlow<OSStopOrders>) : Flow<List<StopOrder>> {

    private val downstream: Flow<OSStopOrders> = downstream

    override suspend fun collect(collector: FlowCollector<List<StopOrder>>) =
        downstream.collect(StopOrdersCollector<OSStopOrders>(collector))

}
