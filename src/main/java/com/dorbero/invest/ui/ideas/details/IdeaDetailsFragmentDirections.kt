/*
 * Builds navigation actions that leave the idea details screen: one to an instrument screen keyed
 * by ccode and scode, and one to a PDF screen carrying a File. The outer constructor is private,
 * so the companion factories are the only way to get instances. Each action reports a fixed action
 * id and packs its fields into a new Bundle every time arguments is read.
 */
package com.dorbero.invest.ui.ideas.details

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.R
import java.io.File
import java.io.Serializable
import androidx.navigation.NavDirections

class IdeaDetailsFragmentDirections private constructor() {
  data class ActionIdeaDetailsDestToInstrumentDest(
    public val ccode: String,
    public val scode: String,
    public val isFromSearch: Boolean,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_ideaDetailsDest_to_instrumentDest

    // Navigation arguments
    public override val arguments: Bundle
      get() {
      // These keys must match the argument names the instrument destination reads; isFromSearch is
      // false unless the caller passes it.
      val result = Bundle()
      result.putString("ccode", this.ccode)
      result.putString("scode", this.scode)
      result.putBoolean("isFromSearch", this.isFromSearch)
      return result
    }
  }

  data class ActionIdeaDetailsDestToPdfDest(
    public val file: File,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_ideaDetailsDest_to_pdfDest

    // Navigation arguments
    public override val arguments: Bundle
      get() {
      val result = Bundle()
      // java.io.File implements Serializable but not Parcelable, so the second branch runs and the
      // file is stored with putSerializable.
      if (Parcelable::class.java.isAssignableFrom(File::class.java)) {
        result.putParcelable("file", this.file as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(File::class.java)) {
        result.putSerializable("file", this.file as Serializable)
      } else {
        throw UnsupportedOperationException(File::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  public companion object {
    public fun actionIdeaDetailsDestToInstrumentDest(
      ccode: String,
      scode: String,
      isFromSearch: Boolean = false,
    ): NavDirections = ActionIdeaDetailsDestToInstrumentDest(ccode, scode, isFromSearch)

    public fun actionIdeaDetailsDestToPdfDest(file: File): NavDirections = ActionIdeaDetailsDestToPdfDest(file)
  }
}
