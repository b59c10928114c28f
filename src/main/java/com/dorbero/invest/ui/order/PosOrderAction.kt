/*
 * Passes each emitted POSOrder, null included, unchanged to the fragment's bindPosOrder.
 */
package com.dorbero.invest.ui.order

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder

@Suppress("FunctionName")
class PosOrderAction(private val fragment: OrderDetailsFragment) : (POSOrder?) -> Unit {

    override fun invoke(order: POSOrder?) {
        fragment.bindPosOrder(order)
    }
}
