package com.dorbero.invest.ui.neworder.base

import kotlinx.coroutines.channels.consume
import kotlinx.coroutines.flow.FlowCollector

// Emits the current order query each time the state channel delivers an update.
suspend fun BaseNewOrderItemViewModel.collectNewOrderData(collector: FlowCollector<NewOrderQuery>) {
    stateHolder.openSubscription()
        .consume {
            for (e in this) {
                // Each update re-emits the same shared query. consume cancels the subscription
                // when collection stops.
                collector.emit(query)
            }
        }
}
