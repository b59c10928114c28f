/*
 * A stop-order kill result changes state only when resultCode is 0: cancelScopeIfActive runs, the
 * stop order keyed by lastUpdateTime is removed, and commissionFlag takes the request.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillStopOrderResult

class KillStopOrderHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: KillStopOrderResult) {
        if (value.resultCode == 0) {
            OrderDetailsViewModel.cancelScopeIfActive(viewModel)

            viewModel.orderService.removeStopOrder(viewModel.lastUpdateTime)
            viewModel.commissionFlag = value.request
        }
    }
}
