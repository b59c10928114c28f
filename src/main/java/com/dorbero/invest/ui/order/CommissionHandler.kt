/*
 * Applies a commission calculation result to the view model's LiveData holders through postValue,
 * so it can run off the main thread.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.CalcCommissionResult

class CommissionHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: CalcCommissionResult) {
        // Re-publishes the current value of the holder matching the order type
        when (viewModel.orderType.ordinal) {
            0 -> viewModel.order.postValue(viewModel.order.value)
            1 -> viewModel.stopOrder.postValue(viewModel.stopOrder.value)
        }

        viewModel.commissionState.postValue(value.commission)
        viewModel.errorState.postValue(value.volume)
    }
}
