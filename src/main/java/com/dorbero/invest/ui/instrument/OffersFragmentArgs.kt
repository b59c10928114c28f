/*
 * Holds the three string arguments that the offers screen needs and rebuilds them from a Bundle.
 * Each argument is required and non-null: a missing key and a null value both fail, with different
 * messages.
 */
package com.dorbero.invest.ui.instrument

import android.os.Bundle
import androidx.navigation.NavArgs

data class OffersFragmentArgs(
    val offerTitle: String,
    val offerLink: String,
    val accountLink: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OffersFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any values are read
            // from it.
            bundle.classLoader = OffersFragmentArgs::class.java.classLoader
            // All three arguments follow the same pattern: if the key is absent, or present with a
            // null value, an IllegalArgumentException is thrown, so the constructor below only
            // ever receives non-null strings.
            val __offerTitle : String?
            if (bundle.containsKey("offerTitle")) {
                __offerTitle = bundle.getString("offerTitle")
                if (__offerTitle == null) {
                    throw IllegalArgumentException("Argument \"offerTitle\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"offerTitle\" is missing and does not have an android:defaultValue")
            }
            val __offerLink : String?
            if (bundle.containsKey("offerLink")) {
                __offerLink = bundle.getString("offerLink")
                if (__offerLink == null) {
                    throw IllegalArgumentException("Argument \"offerLink\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"offerLink\" is missing and does not have an android:defaultValue")
            }
            val __accountLink : String?
            if (bundle.containsKey("accountLink")) {
                __accountLink = bundle.getString("accountLink")
                if (__accountLink == null) {
                    throw IllegalArgumentException("Argument \"accountLink\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"accountLink\" is missing and does not have an android:defaultValue")
            }
            return OffersFragmentArgs(__offerTitle, __offerLink, __accountLink)
        }
    }

}
