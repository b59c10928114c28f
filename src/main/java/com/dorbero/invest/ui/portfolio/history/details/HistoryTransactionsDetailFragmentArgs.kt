/*
 * Rebuilds the detail screen's transaction number from its argument Bundle, failing when the
 * number is absent.
 */
package com.dorbero.invest.ui.portfolio.history.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class HistoryTransactionsDetailFragmentArgs(
  val number: Long
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): HistoryTransactionsDetailFragmentArgs {
      bundle.setClassLoader(HistoryTransactionsDetailFragmentArgs::class.java.classLoader)
      val __number : Long
      // The explicit check is needed because getLong returns 0 for a missing key, so an absent
      // argument would look like a real number.
      if (bundle.containsKey("number")) {
        __number = bundle.getLong("number")
      } else {
        throw IllegalArgumentException("Required argument \"number\" is missing and does not have an android:defaultValue")
      }
      return HistoryTransactionsDetailFragmentArgs(__number)
    }
  }
}
