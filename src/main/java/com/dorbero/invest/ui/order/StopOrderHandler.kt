package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder

private fun OrderDetailsViewModel.handleStopOrder(order: StopOrder) {
    stopOrder.q(order)
    // Runs on every stop-order update, after the order is passed to stopOrder.
    requestCommission()
}
