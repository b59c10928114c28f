/*
 * Passes each emitted NegDealOrder, null included, unchanged to the fragment's bindNegDealOrder.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder

@Suppress("FunctionName")
class NegDealOrderAction(private val fragment: OrderDetailsFragment) : (NegDealOrder?) -> Unit {

    override fun invoke(order: NegDealOrder?) {
        fragment.bindNegDealOrder(order)
    }
}
