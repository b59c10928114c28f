/*
 * Reads the fragment's one required string argument, `newsId`, from a navigation Bundle and fails
 * with `IllegalArgumentException` when it is absent or null.
 */
package com.dorbero.invest.ui.instrument.review.reviewNews

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReviewNewsFragmentArgs(
    val newsId: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReviewNewsFragmentArgs {
            // Sets the bundle's class loader to this class's loader before reading from it.
            bundle.setClassLoader(ReviewNewsFragmentArgs::class.java.classLoader)
            val __newsId : String?
            if (bundle.containsKey("newsId")) {
                __newsId = bundle.getString("newsId")
                // A key that is present but holds null is rejected just like a missing key.
                if (__newsId == null) {
                    throw IllegalArgumentException("Argument \"newsId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"newsId\" is missing and does not have an android:defaultValue")
            }
            return ReviewNewsFragmentArgs(__newsId)
        }
    }
}
