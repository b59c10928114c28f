/*
 * Adapts an EventFlow of OSNegDealOrders into a Flow of lists. collect wraps the caller's
 * collector in NegDealOrdersCollector, so each event arrives as its bare value.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.OSNegDealOrders
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.solnerix.basekmmcore.subscriptionservice.EventFlow

class NegDealOrdersFlow(downstream: EventFlow<OSNegDealOrders>) : Flow<List<*>> {

    private val downstream: Flow<OSNegDealOrders> = downstream

    override suspend fun collect(collector: FlowCollector<List<*>>) =
        downstream.collect(NegDealOrdersCollector<OSNegDealOrders>(collector))

}
