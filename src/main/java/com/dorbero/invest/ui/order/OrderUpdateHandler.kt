package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order

/**
 * Stores the incoming order before requesting commission.
 */
class OrderUpdateHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: Order) {
        viewModel.order.postValue(value)
        OrderDetailsViewModel.requestCommission(viewModel)
    }
}
