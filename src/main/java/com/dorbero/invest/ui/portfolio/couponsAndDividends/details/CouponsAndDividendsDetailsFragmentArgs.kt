/*
 * Holds the three navigation arguments for the details screen and rebuilds them from a Bundle. It
 * fails with IllegalArgumentException when ccode, scode or uniqueKey is missing, or when either
 * string is null.
 */
package com.dorbero.invest.ui.portfolio.couponsAndDividends.details

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Equality comes from the data class and covers all three fields, so the hand-written hashCode
 * below stays consistent with it.
 */
data class CouponsAndDividendsDetailsFragmentArgs(
    val uniqueKey: Long,
    val ccode: String,
    val scode: String,
) : NavArgs {

  // Hashing and printing follow the order ccode, scode, uniqueKey
  override fun hashCode(): Int {
    var result = ccode.hashCode()
    result = result * 31 + scode.hashCode()
    result = result * 31 + uniqueKey.hashCode()
    return result
  }

  override fun toString(): String =
      "CouponsAndDividendsDetailsFragmentArgs(ccode=$ccode, scode=$scode, uniqueKey=$uniqueKey)"
  
  companion object {
    
    @JvmStatic
    fun fromBundle(bundle: Bundle): CouponsAndDividendsDetailsFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.classLoader = CouponsAndDividendsDetailsFragmentArgs::class.java.classLoader
      val __ccode : String?
      if (bundle.containsKey("ccode")) {
        __ccode = bundle.getString("ccode")
        if (__ccode == null) {
          throw IllegalArgumentException("Argument \"ccode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"ccode\" is missing and does not have an android:defaultValue")
      }
      val __scode : String?
      if (bundle.containsKey("scode")) {
        __scode = bundle.getString("scode")
        if (__scode == null) {
          throw IllegalArgumentException("Argument \"scode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"scode\" is missing and does not have an android:defaultValue")
      }
      val __uniqueKey : Long
      // The containsKey check is needed because getLong returns 0 for an absent key, which would
      // otherwise pass silently.
      if (bundle.containsKey("uniqueKey")) {
        __uniqueKey = bundle.getLong("uniqueKey")
      } else {
        throw IllegalArgumentException("Required argument \"uniqueKey\" is missing and does not have an android:defaultValue")
      }
      // The constructor takes uniqueKey first, unlike the order the values are read, so the
      // arguments are placed by position here.
      return CouponsAndDividendsDetailsFragmentArgs(__uniqueKey, __ccode, __scode)

    }
  }
}
