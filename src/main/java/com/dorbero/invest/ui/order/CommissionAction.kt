package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder

@Suppress("FunctionName")
class CommissionAction(private val fragment: OrderDetailsFragment) : (Double?) -> Unit {

    override fun invoke(it: Double?) {
        // The !! throws on a null commission.
        fragment.commission = it!!

        // Stores the commission, then rebinds the current order. Ordinals 2 and 3 use their own
        // orders; every other ordinal rebinds from order.
        when (fragment.viewModel.orderType.ordinal) {
            2 -> {
                val posOrder = (fragment.viewModel.posOrder.value as POSOrder?)
                fragment.bindPosOrder(posOrder)
            }
            3 -> {
                val posOrder = (fragment.viewModel.negDealOrder.value as NegDealOrder?)
                fragment.bindNegDealOrder(posOrder)
            }
            else -> {
                val order = (fragment.viewModel.order.value as Order?)
                fragment.bindOrder(order)
            }
        }
    }
}
