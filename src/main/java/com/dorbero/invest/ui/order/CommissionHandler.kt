package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult

class CommissionHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: CalcCommissionResult) {
        // Re-publishes the current value of the holder matching the order type
        when (viewModel.orderType.ordinal) {
            0 -> viewModel.order.setValue(viewModel.order.getValue())
            1 -> viewModel.stopOrder.setValue(viewModel.stopOrder.getValue())
        }

        // These updates run regardless of order type.
        viewModel.commissionState.i(value.commission)
        viewModel.errorState.i(value.volume)
    }
}
