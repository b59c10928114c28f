/*
 * Shows a header row of the active orders list: the bound item is cast to String and shown as the
 * title.
 */
package com.dorbero.invest.ui.portfolio.active_orders.recycler

import android.view.View
import com.dorbero.invest.ui.base.BaseHolder
import unnamed.ItemActiveOrderHeaderBinding

class ActiveOrderHeaderVH(view: View) : BaseHolder<Any>(view) {
    private val binding = ItemActiveOrderHeaderBinding.bind(view)
    override fun bind(item: Any) {
        item as String
        binding.title.text = item
    }
}
