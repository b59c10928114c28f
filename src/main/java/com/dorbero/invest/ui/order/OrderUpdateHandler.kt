package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores the incoming order before requesting commission.
 */
class OrderUpdateHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: Order) {
        // Set on the main thread before the request, which reads it back (a posted value is not there yet).
        withContext(Dispatchers.Main) { viewModel.order.value = value }
        OrderDetailsViewModel.requestCommission(viewModel)
    }
}
