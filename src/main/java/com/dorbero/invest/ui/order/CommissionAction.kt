/*
 * Stores a new commission value, then rebinds the order picked by orderType's ordinal: 2 binds
 * posOrder, 3 binds negDealOrder, and any other ordinal, including 1, binds order.
 */
package com.dorbero.invest.ui.order

@Suppress("FunctionName")
class CommissionAction(private val fragment: OrderDetailsFragment) : (Double?) -> Unit {

    override fun invoke(it: Double?) {
        // A null value throws here because of the non-null assertion, before any rebinding.
        fragment.commission = it!!

        when (fragment.viewModel.orderType.ordinal) {
            2 -> {
                val posOrder = fragment.viewModel.posOrder.value
                fragment.bindPosOrder(posOrder)
            }
            3 -> {
                val negDealOrder = fragment.viewModel.negDealOrder.value
                fragment.bindNegDealOrder(negDealOrder)
            }
            else -> {
                val order = fragment.viewModel.order.value
                fragment.bindOrder(order)
            }
        }
    }
}
