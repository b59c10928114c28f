/*
 * Rebuilds the result screen's arguments from a Bundle. It throws IllegalArgumentException when
 * result or resultText is absent, or when resultText is null.
 */
package com.dorbero.invest.ui.authorization.requestpassword

import android.os.Bundle
import androidx.navigation.NavArgs

data class RequestPasswordResultFragmentArgs(
  val result: Boolean,
  val resultText: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RequestPasswordResultFragmentArgs {
      bundle.setClassLoader(RequestPasswordResultFragmentArgs::class.java.classLoader)
      val __result : Boolean
      // The key is checked first because getBoolean returns false for a missing key, which could
      // not be told apart from a failed request.
      if (bundle.containsKey("result")) {
        __result = bundle.getBoolean("result")
      } else {
        throw IllegalArgumentException("Required argument \"result\" is missing and does not have an android:defaultValue")
      }
      val __resultText : String?
      if (bundle.containsKey("resultText")) {
        __resultText = bundle.getString("resultText")
        // A present key holding a null string is rejected separately from a missing key, with its
        // own message.
        if (__resultText == null) {
          throw IllegalArgumentException("Argument \"resultText\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"resultText\" is missing and does not have an android:defaultValue")
      }
      return RequestPasswordResultFragmentArgs(__result, __resultText)
    }
  }
}
