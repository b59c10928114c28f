package com.dorbero.invest.ui.instrument

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

/**
 * Directions from the offer page.
 */
public class OffersFragmentDirections private constructor() {
  public data class ActionOffersFragmentToInvestFragment(
    val accountLink: String,
  ) : NavDirections {
    override val arguments: Bundle
      get() {
      val result = Bundle()
      result.putString("accountLink", this.accountLink)
      return result
    }

    override val actionId: Int = R.id.action_offersFragment_to_investFragment
  }

  public companion object {
    public fun actionOffersFragmentToInvestFragment(accountLink: String): NavDirections =
        ActionOffersFragmentToInvestFragment(accountLink)
  }
}
