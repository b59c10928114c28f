/*
 * Callback an order row uses to report that it was tapped.
 */
package com.dorbero.invest.ui.portfolio.active_orders.recycler

import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrderItem

interface ActiveOrdersAdapterListener {
    fun onOrderClick(item: ActiveOrderItem)
}
