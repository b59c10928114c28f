/*
 * Rebuilds the fragment's navigation arguments from a Bundle: "message" and "title" are required
 * keys, and "image_drawable_id" is optional.
 */
package com.dorbero.invest.ui.dialog

import android.os.Bundle
import androidx.navigation.NavArgs

data class FullScreenInfoFragmentArgs(
    val message: String?,
    val title: Int,
    val imageDrawableId: Int
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullScreenInfoFragmentArgs {
            bundle.setClassLoader(FullScreenInfoFragmentArgs::class.java.classLoader)

            // A missing image key gives 0, which the fragment reads as no image.
            val imageId = if (bundle.containsKey("image_drawable_id")) {
                bundle.getInt("image_drawable_id")
            } else 0

            // A missing key throws IllegalArgumentException. A "message" key that is present but
            // holds null still yields a null message.
            return FullScreenInfoFragmentArgs(
                message = if (bundle.containsKey("message")) bundle.getString("message")
                else throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue"),
                title = if (bundle.containsKey("title")) bundle.getInt("title")
                else throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue"),
                imageDrawableId = imageId
            )
        }
    }
}
