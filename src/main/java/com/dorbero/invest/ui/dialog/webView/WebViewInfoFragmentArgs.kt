/*
 * Builds the fragment's arguments from a Bundle. Both keys must be present, a null url is
 * rejected, and a null title is accepted.
 */
package com.dorbero.invest.ui.dialog.webView

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewInfoFragmentArgs(
    val url: String,
    val title: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewInfoFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = WebViewInfoFragmentArgs::class.java.classLoader
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A url key that is present but holds null still throws.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                // A title key that holds null is allowed; only a missing key throws.
                __title = bundle.getString("title")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            return WebViewInfoFragmentArgs(__url, __title)
        }
    }
}
