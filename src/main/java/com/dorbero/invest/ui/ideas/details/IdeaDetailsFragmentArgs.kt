/*
 * Holds the idea screen's single navigation argument and rebuilds it from a Bundle.
 */
package com.dorbero.invest.ui.ideas.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class IdeaDetailsFragmentArgs(
    val ideaId: String
) : NavArgs {

    @Suppress("UNCHECKED_CAST")
    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): IdeaDetailsFragmentArgs {
            bundle.classLoader = IdeaDetailsFragmentArgs::class.java.classLoader
            val __ideaId: String
            // The ideaId key must be present and hold a non-null string; a missing key or a null
            // value throws IllegalArgumentException instead of returning a partial object.
            if (bundle.containsKey("ideaId")) {
                __ideaId = bundle.getString("ideaId")
                    ?: throw IllegalArgumentException("Argument \"ideaId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"ideaId\" is missing and does not have an android:defaultValue")
            }
            return IdeaDetailsFragmentArgs(__ideaId)
        }

    }
}
