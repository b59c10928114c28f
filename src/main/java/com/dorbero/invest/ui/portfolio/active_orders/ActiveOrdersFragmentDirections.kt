/*
 * Builds the navigation action from the active orders screen to the order details screen, packing
 * the order's identity and its kind flags into an argument bundle.
 */
package com.dorbero.invest.ui.portfolio.active_orders

import android.os.Bundle
import androidx.navigation.NavDirections

class ActiveOrdersFragmentDirections private constructor() {
  data class ActionActiveOrdersFragmentToOrderDetailsFragment(
    public val orderNumber: Long,
    public val ccode: String,
    public val scode: String,
    public val isStopOrder: Boolean,
    public val isNegDealOrder: Boolean,
    public val isPosOrder: Boolean,
  ) : NavDirections {
    override val actionId: Int = 2131361848

    /**
     * Builds a fresh Bundle on each read. The keys must match the argument names the destination
     * looks up, or the value is not found there.
     */
    override val arguments: Bundle
      get() {
        val bundle = Bundle()
        bundle.putLong("orderNumber", this.orderNumber)
        bundle.putString("ccode", this.ccode)
        bundle.putString("scode", this.scode)
        bundle.putBoolean("isStopOrder", this.isStopOrder)
        bundle.putBoolean("isNegDealOrder", this.isNegDealOrder)
        bundle.putBoolean("isPosOrder", this.isPosOrder)
        return bundle
      }
  }

  companion object {
    /**
     * Returns the action typed as NavDirections, the form a navigation controller accepts.
     */
    fun actionActiveOrdersFragmentToOrderDetailsFragment(
      orderNumber: Long,
      ccode: String,
      scode: String,
      isStopOrder: Boolean,
      isNegDealOrder: Boolean,
      isPosOrder: Boolean
    ): NavDirections = ActionActiveOrdersFragmentToOrderDetailsFragment(
      orderNumber, ccode, scode, isStopOrder, isNegDealOrder, isPosOrder
    )
  }
}
