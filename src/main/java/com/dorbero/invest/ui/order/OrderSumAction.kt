/*
 * Callback that receives a new sum, stores it on the fragment and redraws the order details for
 * plain and stop orders.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder


/**
 * Внутренний класс из [OrderDetailsFragment.subscribeOnCommission]
 */
internal class OrderSumAction(private val fragment: OrderDetailsFragment) : (Double) -> Unit {

    override fun invoke(d: Double) {
        fragment.sum = d
        // 0 — обычная заявка, 1 — стоп-заявка; для остальных типов ничего не перерисовываем
        when (fragment.viewModel.orderType.ordinal) {
            // Each cast throws if the current value is null or of another type.
            0 -> fragment.bindOrder(fragment.viewModel.order.value as Order)
            1 -> fragment.bindStopOrder(fragment.viewModel.stopOrder.value as StopOrder)
        }
    }
}
