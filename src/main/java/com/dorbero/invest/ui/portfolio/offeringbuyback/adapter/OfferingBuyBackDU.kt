/*
 * Tells the list differ which buy-back items are the same row, whether their content changed and
 * what partial update to send. Rows match by view type and itemID, and the adapter's payload bind
 * reads these payloads by the companion's keys.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackItem
import com.dorbero.invest.ui.portfolio.offeringbuyback.adapter.items.OfferingBuyBackOrderItem

internal class OfferingBuyBackDU : DiffUtil.ItemCallback<OfferingBuyBackItem>() {

    override fun getChangePayload(oldItem: OfferingBuyBackItem, newItem: OfferingBuyBackItem): Any? = when {
        oldItem is OfferingBuyBackOrderItem.EditableDoubleRow
                && newItem is OfferingBuyBackOrderItem.EditableDoubleRow -> {
            Bundle().apply {
                putBoolean(IS_ERROR, newItem.isError)
                // An empty price hides the symbol; any entered value shows it.
                putBoolean(IS_SHOW_SYMBOL, newItem.paramValue.isNotEmpty())
            }
        }

        oldItem is OfferingBuyBackOrderItem.EditableRow
                && newItem is OfferingBuyBackOrderItem.EditableRow -> newItem.isError

        else -> null
    }

    override fun areContentsTheSame(oldItem: OfferingBuyBackItem, newItem: OfferingBuyBackItem): Boolean {
        // isError is declared in the parent's body, so data-class equality ignores it; this check
        // makes an error toggle count as a change.
        return oldItem == newItem
                && oldItem.isError == newItem.isError
    }

    override fun areItemsTheSame(oldItem: OfferingBuyBackItem, newItem: OfferingBuyBackItem): Boolean {
        return oldItem.viewType == newItem.viewType && oldItem.itemID == newItem.itemID
    }

    internal companion object {

        internal const val IS_ERROR = "IS_ERROR"
        internal const val IS_SHOW_SYMBOL = "IS_SHOW_SYMBOL"
    }
}
