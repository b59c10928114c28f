/*
 * Tells ListAdapter how to compare the elements of the mixed header and instrument list. Strings
 * and items are matched by equality, and items must also agree on name and checked state to count
 * as unchanged.
 */
package com.dorbero.invest.ui.portfolio.history.historyFilters.recycler

import androidx.recyclerview.widget.DiffUtil
import com.solnerix.gpbkmmcore.services.operationHistory.HFInstrumentItem

class HFInstrumentsSelectorDiffUtils : DiffUtil.ItemCallback<Any>() {

  /**
   * Across types the classes are compared, so a String and an HFInstrumentItem are never the same
   * item.
   */
  override fun areItemsTheSame(oldItem: Any, newItem: Any) : Boolean {
    return when (oldItem) {
      is String if (newItem is String) -> { oldItem == newItem }
      is HFInstrumentItem if (newItem is HFInstrumentItem) -> { oldItem == newItem }
      else -> { oldItem::class == newItem::class }
    }
  }

  override fun areContentsTheSame(oldItem: Any, newItem: Any) : Boolean {

    return when (oldItem) {
      is String if (newItem is String) -> { oldItem == newItem }
      is HFInstrumentItem if (newItem is HFInstrumentItem) -> {
        oldItem == newItem
            && oldItem.name == newItem.name
            && oldItem.isChecked == newItem.isChecked
      }

      else -> { oldItem::class == newItem::class }
    }
  }

  /**
   * The new element is the payload, and the adapter's two-argument bind rebinds the whole row from
   * it.
   */
  override fun getChangePayload(oldItem: Any, newItem: Any) = newItem
}
