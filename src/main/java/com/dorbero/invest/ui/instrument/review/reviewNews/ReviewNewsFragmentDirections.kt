/*
 * Builds the navigation action from the news review to the instrument screen, carrying `ccode`,
 * `scode` and an `isFromSearch` flag as Bundle arguments. The private constructor and private
 * action class leave the companion function as the only way to get one.
 */
package com.dorbero.invest.ui.instrument.review.reviewNews

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class ReviewNewsFragmentDirections private constructor() {
  private data class ActionReviewNewsFragmentToInstrumentDest(
    public val ccode: String,
    public val scode: String,
    public val isFromSearch: Boolean,
  ) : NavDirections {
    public override val actionId: Int =  R.id.action_reviewNewsFragment_to_instrument_dest
      /**
       * A new Bundle is built on every read, using the same keys the destination reads.
       */
      public override val arguments: Bundle
      get() {
          val result = Bundle()
          result.putString("ccode", this.ccode)
          result.putString("scode", this.scode)
          result.putBoolean("isFromSearch", this.isFromSearch)
          return result
      }
  }

  public companion object {
    /**
     * `isFromSearch` defaults to false, which is what the news review passes.
     */
    public fun actionReviewNewsFragmentToInstrumentDest(
      ccode: String,
      scode: String,
      isFromSearch: Boolean = false,
    ): NavDirections = ActionReviewNewsFragmentToInstrumentDest(ccode, scode, isFromSearch)
  }
}
