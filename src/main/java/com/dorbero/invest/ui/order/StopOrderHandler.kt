package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OrderDetailsViewModel.handleStopOrder(order: StopOrder) {
    // Set on the main thread before the request, which reads it back (a posted value is not there yet).
    withContext(Dispatchers.Main) { stopOrder.value = order }
    // Runs on every stop-order update, after the order is passed to stopOrder.
    OrderDetailsViewModel.requestCommission(this)
}
