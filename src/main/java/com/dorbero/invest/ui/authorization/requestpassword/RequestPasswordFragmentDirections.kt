/*
 * Builds the navigation action from the password request screen to its result screen. It packs the
 * boolean result and the result text into a Bundle under the keys that
 * RequestPasswordResultFragmentArgs reads back.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class RequestPasswordFragmentDirections private constructor() {
  data class ActionRequestPasswordDestToRequestPasswordResultDest(
    val result: Boolean,
    val resultText: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_requestPasswordDest_to_requestPasswordResultDest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("result", this.result)
        result.putString("resultText", this.resultText)
        return result
      }
  }

  companion object
}
