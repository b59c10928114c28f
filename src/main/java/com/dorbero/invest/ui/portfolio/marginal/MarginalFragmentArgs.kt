/*
 * Navigation arguments for the marginal screen, made up of a single required ucode string.
 * fromBundle throws IllegalArgumentException when the key is absent, and also when the key is
 * present but its value is null, so a built instance always has a non-null ucode.
 */
package com.dorbero.invest.ui.portfolio.marginal

import android.os.Bundle
import androidx.navigation.NavArgs

data class MarginalFragmentArgs(val ucode: String) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MarginalFragmentArgs {
            bundle.classLoader = MarginalFragmentArgs::class.java.classLoader
            val __ucode : String?
            if (bundle.containsKey("ucode")) {
                __ucode = bundle.getString("ucode")
                if (__ucode == null) {
                    throw IllegalArgumentException("Argument \"ucode\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ucode\" is missing and does not have an android:defaultValue")
            }
            return MarginalFragmentArgs(__ucode)
        }
    }
}
