/*
 * Passes each emitted Order, null included, unchanged to the fragment's bindOrder.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order

@Suppress("FunctionName")
class OrderAction(private val fragment: OrderDetailsFragment) : (Order?) -> Unit {

    override fun invoke(order: Order?) {
        fragment.bindOrder(order)
    }
}
