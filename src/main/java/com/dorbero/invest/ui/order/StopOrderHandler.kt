package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder

internal fun OrderDetailsViewModel.handleStopOrder(order: StopOrder) {
    stopOrder.postValue(order)
    // Runs on every stop-order update, after the order is passed to stopOrder.
    OrderDetailsViewModel.requestCommission(this)
}
