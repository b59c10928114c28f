/*
 * Builds the navigation action from the market screen to an instrument screen, packing its two
 * codes and a search flag into a Bundle.
 */
package com.dorbero.invest.ui.market

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class MarketFragmentDirections private constructor() {
  private data class ActionMarketDestToInstrumentDest(
    public val ccode: String,
    public val scode: String,
    public val isFromSearch: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_marketDest_to_instrumentDest

    /**
     * A new Bundle is built on every read, and its keys must match the argument names the target
     * destination reads.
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
     * The factory takes no flag, so isFromSearch stays false for every action made here.
     */
    public fun actionMarketDestToInstrumentDest(ccode: String, scode: String): NavDirections =
        ActionMarketDestToInstrumentDest(ccode, scode)
  }
}
