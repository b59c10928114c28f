/*
 * Typed navigation arguments that hold one required File, rebuilt from a Bundle.
 */
package com.dorbero.invest.ui.pdf

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.File
import java.io.Serializable

data class PdfFragmentArgs(
    val file: File
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PdfFragmentArgs {
            // The class loader is set first so that the stored File can be deserialized with this
            // app's classes.
            bundle.classLoader = PdfFragmentArgs::class.java.classLoader
            val file : File?
            if (bundle.containsKey("file")) {
                // java.io.File implements Serializable, so this check passes and the
                // unsupported-type branch is not taken.
                if (Parcelable::class.java.isAssignableFrom(File::class.java) || Serializable::class.java.isAssignableFrom(
                        File::class.java
                    )
                ) {
                    file = bundle.get("file") as File?
                } else {
                    throw UnsupportedOperationException(File::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but maps to null is rejected like a missing key, so the
                // constructor always receives a non-null File.
                if (file == null) {
                    throw IllegalArgumentException("Argument \"file\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"file\" is missing and does not have an android:defaultValue")
            }
            return PdfFragmentArgs(file)
        }
    }
}
