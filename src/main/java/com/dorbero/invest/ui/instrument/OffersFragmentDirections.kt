/*
 * Supplies the navigation action from the offers page to the invest page, carrying one nullable
 * account link.
 */
package com.dorbero.invest.ui.instrument

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

/**
 * Directions from the offer page.
 */
class OffersFragmentDirections private constructor() {

  /**
   * Opens the account-opening page of the offer.
   */
  data class ActionOffersFragmentToInvestFragment(
    val accountLink: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_offersFragment_to_investFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key must match the destination's argument name; a null link is stored as null.
        result.putString("accountLink", this.accountLink)
        return result
      }
  }

  companion object {
    fun actionOffersFragmentToInvestFragment(accountLink: String?): NavDirections =
      ActionOffersFragmentToInvestFragment(accountLink)
  }
}
