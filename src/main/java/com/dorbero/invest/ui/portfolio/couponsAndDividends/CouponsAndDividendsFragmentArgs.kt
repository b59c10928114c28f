/*
 * Holds the three string arguments of the coupons-and-dividends screen and rebuilds them from a
 * navigation Bundle. Every key is required and must hold a non-null string, otherwise fromBundle
 * throws before any object is built.
 */
package com.dorbero.invest.ui.portfolio.couponsAndDividends

import android.os.Bundle
import androidx.navigation.NavArgs

data class CouponsAndDividendsFragmentArgs(
    val ucode: String,
    val ccode: String,
    val scode: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CouponsAndDividendsFragmentArgs {
            // Sets the class loader before any value is read, so the bundle unparcels with this
            // class's loader.
            bundle.classLoader = CouponsAndDividendsFragmentArgs::class.java.classLoader
            val ucode: String
            // Each key is checked twice: an absent key and a key holding null fail with different
            // messages. Both are IllegalArgumentException, so one catch handles both.
            if (bundle.containsKey("ucode")) {
                ucode = bundle.getString("ucode") ?: throw IllegalArgumentException(
                    "Argument \"ucode\" is marked as non-null but was passed a null value."
                )
            } else {
                throw IllegalArgumentException("Required argument \"ucode\" is missing and does not have an android:defaultValue")
            }
            val ccode: String
            if (bundle.containsKey("ccode")) {
                ccode = bundle.getString("ccode") ?: throw IllegalArgumentException(
                    "Argument \"ccode\" is marked as non-null but was passed a null value."
                )
            } else {
                throw IllegalArgumentException("Required argument \"ccode\" is missing and does not have an android:defaultValue")
            }
            val scode: String
            if (bundle.containsKey("scode")) {
                scode = bundle.getString("scode") ?: throw IllegalArgumentException(
                    "Argument \"scode\" is marked as non-null but was passed a null value."
                )
            } else {
                throw IllegalArgumentException("Required argument \"scode\" is missing and does not have an android:defaultValue")
            }
            // Reached only when all three keys held non-null strings.
            return CouponsAndDividendsFragmentArgs(ucode, ccode, scode)
        }
    }
}
