/*
 * Builds the navigation directions from market search to the instrument screen. The bundle carries
 * the class and security codes under "ccode" and "scode", plus isFromSearch, which defaults to
 * true.
 */
package com.dorbero.invest.ui.market.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class MarketSearchFragmentDirections private constructor() {
  companion object {
    public fun actionSearchMarketDestToInstrumentDest(ccode: String, scode: String): NavDirections =
        ActionSearchMarketDestToInstrumentDest(ccode, scode)
  }

  public data class ActionSearchMarketDestToInstrumentDest(
    public val ccode: String,
    public val scode: String,
    public val isFromSearch: Boolean = true,
  ) : NavDirections {
    public override val actionId: Int = R.id.actionSearchMarketDest_to_instrumentDest

    /**
     * A new Bundle is built on every read of this property, so changes made to one returned bundle
     * never reach later reads.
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
}
