/*
 * Holds the fragment's navigation arguments and rebuilds them from a bundle: ccode and scode are
 * required non-null strings, and isFromSearch defaults to false.
 */
package com.dorbero.invest.ui.instrument

import android.os.Bundle
import androidx.navigation.NavArgs

public data class InstrumentFragmentArgs(
  public val ccode: String,
  public val scode: String,
  public val isFromSearch: Boolean = false,
) : NavArgs {

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): InstrumentFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(InstrumentFragmentArgs::class.java.classLoader)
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
      val __isFromSearch : Boolean
      // A present key is read with getBoolean; an absent key gives false, the same as the
      // constructor default.
      if (bundle.containsKey("isFromSearch")) {
        __isFromSearch = bundle.getBoolean("isFromSearch")
      } else {
        __isFromSearch = false
      }
      return InstrumentFragmentArgs(__ccode, __scode, __isFromSearch)
    }
  }
}
