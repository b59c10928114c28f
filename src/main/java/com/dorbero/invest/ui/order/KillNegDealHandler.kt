/*
 * Acts only on resultCode 0: calls cancelScopeIfActive, then drops the neg deal keyed by
 * lastUpdateTime from orderService and stores the request in commissionFlag; other codes change
 * nothing.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.KillNegDealResult

class KillNegDealHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: KillNegDealResult) {
        if (value.resultCode == 0) {
            OrderDetailsViewModel.cancelScopeIfActive(viewModel)

            viewModel.orderService.removeNegDealOrder(viewModel.lastUpdateTime)
            viewModel.commissionFlag = value.request
        }
    }
}
