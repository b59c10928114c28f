/*
 * Carries the three string arguments of the position info screen and rebuilds them from a
 * navigation Bundle. fromBundle checks ccode, scode and ucode in that order and throws
 * IllegalArgumentException at the first key that is absent or holds null, so every caller must put
 * all three as non-null strings.
 */
package com.dorbero.invest.ui.portfolio.positionInfo

import android.os.Bundle
import androidx.navigation.NavArgs

data class PositionInfoFragmentArgs(
    val ccode: String,
    val scode: String,
    val ucode: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PositionInfoFragmentArgs {
            // Set before any value is read so the bundle resolves stored values with this class's
            // loader.
            bundle.classLoader = PositionInfoFragmentArgs::class.java.classLoader
            require(bundle.containsKey("ccode")) { "Required argument \"ccode\" is missing and does not have an android:defaultValue" }
            val ccode: String? = bundle.getString("ccode")
            requireNotNull(ccode) { "Argument \"ccode\" is marked as non-null but was passed a null value." }
            require(bundle.containsKey("scode")) { "Required argument \"scode\" is missing and does not have an android:defaultValue" }
            val scode: String? = bundle.getString("scode")
            requireNotNull(scode) { "Argument \"scode\" is marked as non-null but was passed a null value." }
            require(bundle.containsKey("ucode")) { "Required argument \"ucode\" is missing and does not have an android:defaultValue" }
            val ucode: String? = bundle.getString("ucode")
            requireNotNull(ucode) { "Argument \"ucode\" is marked as non-null but was passed a null value." }
            return PositionInfoFragmentArgs(ccode, scode, ucode)
        }
    }
}
