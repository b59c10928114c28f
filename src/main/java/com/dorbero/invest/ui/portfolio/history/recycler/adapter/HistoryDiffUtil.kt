/*
 * Shared base for history diff callbacks: two items are the same entry when their uniqueKey values
 * are equal.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.adapter

import androidx.recyclerview.widget.DiffUtil
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem

abstract class HistoryDiffUtil<T : HistoryItem> : DiffUtil.ItemCallback<T>() {

  override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {

    return oldItem.uniqueKey == newItem.uniqueKey
  }
}
