/*
 * Packs three strings into a NavDirections for one fixed action id; the private constructor leaves
 * the companion factory as the only way in, and it returns the data class typed as NavDirections.
 */
package com.dorbero.invest.ui.more.withdrawal

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class WithdrawalFragmentDirections private constructor() {
  data class ActionWithdrawalDestToWithdrawalMoneyDest2(
    val ucode: String,
    val moneyType: String,
    val currency: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_withdrawal_dest_to_withdrawal_money_dest2

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, keyed by the property names, and the order of the
        // puts has no effect.
        val __outBundle = Bundle()
        __outBundle.putString("ucode", this.ucode)
        __outBundle.putString("currency", this.currency)
        __outBundle.putString("moneyType", this.moneyType)
        return __outBundle
      }
  }

  companion object {
    fun actionWithdrawalDestToWithdrawalMoneyDest2(
      ucode: String,
      moneyType: String,
      currency: String
    ): NavDirections = ActionWithdrawalDestToWithdrawalMoneyDest2(ucode, moneyType, currency)
  }
}
