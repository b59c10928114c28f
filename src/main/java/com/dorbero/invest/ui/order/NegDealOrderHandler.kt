package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder

internal fun OrderDetailsViewModel.handleNegDealOrder(order: NegDealOrder) {
    negDealOrder.postValue(order)
    // Runs on every negotiated-deal update, after the order is passed to negDealOrder.
    OrderDetailsViewModel.requestCommission(this)
}
