/*
 * Compares history items of any subtype. Contents match only for the same class, equal values and
 * a true compareOther. The new item is the change payload.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.adapter

import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem

class CommonHistoryDiffUtil : HistoryDiffUtil<HistoryItem>() {

  override fun areContentsTheSame(oldItem: HistoryItem, newItem: HistoryItem) : Boolean {

    return oldItem::class == newItem::class
        && oldItem == newItem
        && oldItem.compareOther(newItem)
  }

  override fun getChangePayload(oldItem: HistoryItem, newItem: HistoryItem): Any {

    return newItem
  }
}
