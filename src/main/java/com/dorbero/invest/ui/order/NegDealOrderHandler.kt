package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder

private fun OrderDetailsViewModel.handleNegDealOrder(order: NegDealOrder) {
    negDealOrder.q(order)
    // Runs on every negotiated-deal update, after the order is passed to negDealOrder.
    requestCommission()
}
