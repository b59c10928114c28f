/*
 * Builds the navigation action that carries a transaction number from the history list to its
 * detail screen. The companion factory wraps the number, and the arguments getter packs it into a
 * new Bundle on each read.
 */
package com.dorbero.invest.ui.portfolio.history

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class HistoryTransactionsFragmentDirections private constructor() {
  data class ActionHistoryTransactionsFragmentToHistoryTransactionsDetailFragment(
    val number: Long
  ) : NavDirections {
    override val actionId: Int = R.id.action_historyTransactionsFragment_to_historyTransactionsDetailFragment

    override val arguments: Bundle
      get() {
      val bundle = Bundle()
      // This key must match the one HistoryTransactionsDetailFragmentArgs.fromBundle checks, or
      // reading the arguments fails.
      bundle.putLong("number", this.number)
      return bundle
    }
  }

  companion object {
    fun actionHistoryTransactionsFragmentToHistoryTransactionsDetailFragment(number: Long): NavDirections =
      ActionHistoryTransactionsFragmentToHistoryTransactionsDetailFragment(number)
  }
}
