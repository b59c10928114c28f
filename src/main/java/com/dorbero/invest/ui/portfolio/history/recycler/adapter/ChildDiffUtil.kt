/*
 * Treats child history items as unchanged only when they are equal, and takes identity by
 * uniqueKey.
 */
package com.dorbero.invest.ui.portfolio.history.recycler.adapter

import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem

class ChildDiffUtil : HistoryDiffUtil<HistoryItem.Child>() {

  override fun areContentsTheSame(oldItem: HistoryItem.Child, newItem: HistoryItem.Child): Boolean {

    return oldItem == newItem
  }
}
