/*
 * Builds the navigation action from the withdrawal screen to its confirm screen. The companion
 * factory wraps five strings in a NavDirections object, whose arguments getter packs them into a
 * Bundle.
 */
package com.dorbero.invest.ui.instruction.withdrawal

import android.os.Bundle
import com.dorbero.invest.R
import androidx.navigation.NavDirections

/**
 * The constructor is private, so the companion factory is the only entry point.
 */
class WithdrawalMoneyFragmentDirections private constructor() {
  data class ActionWithdrawalMoneyDestToWithdrawalMoneyConfirmFragment(
    val ucode: String,
    val debitAccount: String,
    val amountAccount: String,
    val currency: String,
    val sum: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_withdrawalMoneyDest_to_withdrawalMoneyConfirmFragment

    /**
     * Builds a new Bundle on each read, storing every value under a key equal to its property
     * name.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ucode", this.ucode)
        result.putString("debitAccount", this.debitAccount)
        result.putString("amountAccount", this.amountAccount)
        result.putString("currency", this.currency)
        result.putString("sum", this.sum)
        return result
      }
  }

  companion object {
    fun actionWithdrawalMoneyDestToWithdrawalMoneyConfirmFragment(
      ucode: String,
      debitAccount: String,
      amountAccount: String,
      currency: String,
      sum: String
    ): NavDirections = ActionWithdrawalMoneyDestToWithdrawalMoneyConfirmFragment(ucode, debitAccount, amountAccount, currency, sum)
  }
}
