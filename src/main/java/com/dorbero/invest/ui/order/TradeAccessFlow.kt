/*
 * Adapts an EventFlow of TASTradeAccess into a Flow of Boolean?. collect wraps the caller's
 * collector in TradeAccessCollector, so each event arrives as its bare, possibly null, flag.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.TASTradeAccess
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.solnerix.basekmmcore.subscriptionservice.EventFlow

class TradeAccessFlow(downstream: EventFlow<TASTradeAccess>) : Flow<Boolean?> {

    private val downstream: Flow<TASTradeAccess> = downstream

    override suspend fun collect(collector: FlowCollector<Boolean?>) =
        downstream.collect(TradeAccessCollector<TASTradeAccess>(collector))

}
