/*
 * Holds the single ucode argument of the active-orders search screen and rebuilds it from a
 * Bundle. It throws IllegalArgumentException when the "ucode" key is missing or maps to null.
 */
package com.dorbero.invest.ui.portfolio.active_orders.search

import android.os.Bundle
import androidx.navigation.NavArgs

data class ActiveOrdersSearchFragmentArgs(
    val ucode: String
) : NavArgs {

    companion object {
        @Suppress("unused")
        @JvmStatic
        fun fromBundle(bundle: Bundle): ActiveOrdersSearchFragmentArgs {
            bundle.setClassLoader(ActiveOrdersSearchFragmentArgs::class.java.classLoader)
            val __ucode : String?
            if (bundle.containsKey("ucode")) {
                // getString returns null both for an absent key and for a stored null, so the
                // containsKey check above is what separates the two cases and their messages.
                __ucode = bundle.getString("ucode")
                if (__ucode == null) {
                    throw IllegalArgumentException("Argument \"ucode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ucode\" is missing and does not have an android:defaultValue")
            }
            return ActiveOrdersSearchFragmentArgs(__ucode)
        }
    }
}
