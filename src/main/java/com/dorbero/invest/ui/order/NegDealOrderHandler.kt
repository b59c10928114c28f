package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun OrderDetailsViewModel.handleNegDealOrder(order: NegDealOrder) {
    // Set on the main thread before the request, which reads it back (a posted value is not there yet).
    withContext(Dispatchers.Main) { negDealOrder.value = order }
    // Runs on every negotiated-deal update, after the order is passed to negDealOrder.
    OrderDetailsViewModel.requestCommission(this)
}
