/*
 * Holds the idea ID passed to the details screen and rebuilds it from a navigation Bundle.
 */
package com.dorbero.invest.ui.ideas

import android.os.Bundle
import unnamed.NavigationArgs

data class IdeaDetailsFragmentArgs(
    val ideaId: String
) : NavigationArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): IdeaDetailsFragmentArgs {
            bundle.setClassLoader(IdeaDetailsFragmentArgs::class.java.classLoader)
            return IdeaDetailsFragmentArgs(
                if (bundle.containsKey("ideaId")) {
                    bundle.getString("ideaId") ?: throw IllegalArgumentException("Argument \"ideaId\" is marked as non-null but was passed a null value.")
                } else {
                    throw IllegalArgumentException("Required argument \"ideaId\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }

}
