/*
 * Drives the active orders list, whose current list mixes String section headers with
 * ActiveOrderItem rows. For each position it picks a view type from the item's class, then maps
 * that type to a layout and a holder. The listener must be assigned before the first order holder
 * is created, because createViewHolder reads the lateinit property. The two DiffUtil callbacks
 * decide which rows are kept, moved or rebound when a new list is submitted.
 */
package com.dorbero.invest.ui.portfolio.active_orders.recycler

import android.view.View
import com.dorbero.invest.R
import com.dorbero.invest.ui.base.BaseAdapter
import com.dorbero.invest.ui.base.BaseHolder
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrderItem

class ActiveOrdersAdapter : BaseAdapter<Any>() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var listener: ActiveOrdersAdapterListener

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ACTIVE_ORDER = 1
    }

    /**
     * Items that are neither String nor ActiveOrderItem get -1, which createViewHolder and
     * getLayoutRes treat like an order row.
     */
    override fun getItemViewType(position: Int) = differ.currentList[position].run {
        when (this) {
            /** HEADER */
            is String -> TYPE_HEADER
            /** HEADER */

            /** ACTIVE ORDERS */
            is ActiveOrderItem -> TYPE_ACTIVE_ORDER
            /** ACTIVE ORDERS */

            else -> -1
        }
    }

    override fun createViewHolder(
        view: View,
        viewType: Int
    ): BaseHolder<Any> = when (viewType) {
        TYPE_HEADER -> ActiveOrderHeaderVH(view)
        else -> ActiveOrderVH(view, listener = listener)
    }

    override fun getLayoutRes(viewType: Int) = when (viewType) {
        TYPE_HEADER -> R.layout.item_active_order_header
        else -> R.layout.item_active_order
    }

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // Two orders count as the same item only when they are equal and every listed field also
        // matches; the field checks change the result only if ActiveOrderItem's equals leaves some
        // of them out.
        return if (oldItem is ActiveOrderItem && newItem is ActiveOrderItem) {
            oldItem == newItem
                    && oldItem.isCancellable == newItem.isCancellable
                    && oldItem.isStopOrder == newItem.isStopOrder
                    && oldItem.isActive == newItem.isActive
                    && oldItem.isDealOrder == newItem.isDealOrder
                    && oldItem.isSell == newItem.isSell
                    && oldItem.instrumentName == newItem.instrumentName
                    && oldItem.operationLabel == newItem.operationLabel
                    && oldItem.accountName == newItem.accountName
                    && oldItem.volumeText == newItem.volumeText
                    && oldItem.dateTimeText == newItem.dateTimeText
                    && oldItem.isPosOrder == newItem.isPosOrder
                    && oldItem.typeLabel == newItem.typeLabel
                    && oldItem.priceText == newItem.priceText
                    && oldItem.statusLabel == newItem.statusLabel
                    && oldItem.quantityText == newItem.quantityText
                    && oldItem.sourceLabel == newItem.sourceLabel
                    && oldItem.statusText == newItem.statusText
        } else {
            // Any two headers count as the same item, so a header whose text changes is rebound in
            // place rather than removed and inserted. Example: old "Today" against new "Yesterday"
            // is the same item, but with different contents.
            oldItem::class.java == newItem::class.java
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return if (oldItem is ActiveOrderItem && newItem is ActiveOrderItem) {
            // Orders have the same contents exactly when equals says so.
            oldItem == newItem
        } else {
            // Here the class is compared, and for String headers the header text as well.
            oldItem::class.java == newItem::class.java
                    && (oldItem !is String || oldItem == newItem)
        }
    }

}
