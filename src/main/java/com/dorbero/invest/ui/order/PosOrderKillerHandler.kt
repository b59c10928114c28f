/*
 * On resultCode 0, runs cancelScopeIfActive, removes the POS order keyed by lastUpdateTime from
 * orderService and stores the request in commissionFlag; nonzero codes do nothing.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.PosOrderKillerResult

class PosOrderKillerHandler(private val viewModel: OrderDetailsViewModel) {
    suspend operator fun invoke(value: PosOrderKillerResult) {
        if (value.resultCode == 0) {
            OrderDetailsViewModel.cancelScopeIfActive(viewModel)

            viewModel.orderService.removePosOrder(viewModel.lastUpdateTime)
            viewModel.commissionFlag = value.request
        }
    }
}
