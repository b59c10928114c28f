/*
 * Unwraps each TASTradeAccess event into its nullable Boolean and forwards it downstream, null
 * included.
 */
package com.dorbero.invest.ui.order

import com.dorbero.invest.di.services.notifier.TASTradeAccess
import kotlinx.coroutines.flow.FlowCollector

class TradeAccessCollector<T>(private val downstream: FlowCollector<Boolean?>) :
    FlowCollector<TASTradeAccess> {

    override suspend fun emit(value: TASTradeAccess) =
        downstream.emit(value.value)
}
