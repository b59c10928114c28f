/*
 * Describes the one navigation action from the active-orders search screen to order details. The
 * nested data class pairs the action id with six values and packs them into a new Bundle under
 * fixed keys each time arguments is read, and the companion factory builds it. The outer class
 * cannot be instantiated; only its companion is used.
 */
package com.dorbero.invest.ui.portfolio.active_orders.search

import android.os.Bundle
import com.dorbero.invest.R
import androidx.navigation.NavDirections

class ActiveOrdersSearchFragmentDirections private constructor() {
  data class ActionActiveOrderSearchFragmentToOrderDetailsFragment(
    val orderNumber: Long,
    val ccode: String,
    val scode: String,
    val isStopOrder: Boolean,
    val isNegDealOrder: Boolean,
    val isPosOrder: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_activeOrderSearchFragment_to_orderDetailsFragment

    override val arguments: Bundle
      get() {
      val result = Bundle()
      // These key names are what the receiving screen's arguments are read under, so renaming one
      // here breaks that lookup.
      result.putLong("orderNumber", this.orderNumber)
      result.putString("ccode", this.ccode)
      result.putString("scode", this.scode)
      result.putBoolean("isStopOrder", this.isStopOrder)
      result.putBoolean("isNegDealOrder", this.isNegDealOrder)
      result.putBoolean("isPosOrder", this.isPosOrder)
      return result
    }
  }

  companion object {
    fun actionActiveOrderSearchFragmentToOrderDetailsFragment(
      ordernumber: Long,
      ccode: String,
      scode: String,
      isstoporder: Boolean,
      isnegdealorder: Boolean,
      isposorder: Boolean
    ): NavDirections = ActionActiveOrderSearchFragmentToOrderDetailsFragment(ordernumber, ccode, scode,
        isstoporder, isnegdealorder, isposorder)
  }
}
