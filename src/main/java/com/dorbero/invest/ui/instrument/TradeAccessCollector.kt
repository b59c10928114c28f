/*
 * Reduces each trade access notification to its boolean value and emits it downstream, once for
 * each incoming notification.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.di.services.notifier.TASTradeAccess
import kotlinx.coroutines.flow.FlowCollector

class TradeAccessCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<TASTradeAccess> {
    override suspend fun emit(value: TASTradeAccess) {
        downstream.emit(value.value)
    }
}
