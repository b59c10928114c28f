/*
 * For resultCode 0 only, calls cancelScopeIfActive, then removes the order keyed by lastUpdateTime
 * and saves the request as commissionFlag; any other code leaves state untouched.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillOrderResult

class KillOrderHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: KillOrderResult) {
        if (value.resultCode == 0) {
            OrderDetailsViewModel.cancelScopeIfActive(viewModel)

            viewModel.orderService.removeOrder(viewModel.lastUpdateTime)
            viewModel.commissionFlag = value.request
        }
    }
}
