/*
 * Defines the two navigation actions that leave the idea details screen. Each pairs a fixed action
 * ID with a Bundle of its arguments, and the fragment hands the action to its nav controller.
 */
package com.dorbero.invest.ui.ideas

import android.os.Bundle
import android.os.Parcelable
import java.io.File
import java.io.Serializable
import unnamed.NavigationAction

class IdeaDetailsFragmentDirections private constructor() {

    data class ActionIdeaDetailsDestToInstrumentDest(
        val ccode: String, val scode: String
    ) : NavigationAction {
        override val actionId: Int = 2131361863

        override val arguments: Bundle
            get() = Bundle().apply {
                putString("ccode", ccode)
                putString("scode", scode)
            }

    }

    data class ActionIdeaDetailsDestToPdfDest(
        val file: File
    ) : NavigationAction {
        override val actionId: Int = 2131361864

        override val arguments: Bundle
            get() = Bundle().apply {
                // java.io.File implements Serializable but not Parcelable, so for File the second
                // branch runs and the exception is never reached.
                if (Parcelable::class.java.isAssignableFrom(File::class.java)) {
                    putParcelable("file", file as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(File::class.java)) {
                    putSerializable("file", file as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        "${File::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }

    }

    companion object


}
