/*
 * Passes each emitted StopOrder, null included, unchanged to the fragment's bindStopOrder.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder

@Suppress("FunctionName")
class StopOrderAction(private val fragment: OrderDetailsFragment) : (StopOrder?) -> Unit {

    override fun invoke(order: StopOrder?) {
        fragment.bindStopOrder(order)
    }
}
