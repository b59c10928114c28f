package com.dorbero.invest.ui.ideas.details

import android.os.Bundle
import android.os.Parcelable
import com.dorbero.invest.R
import java.io.File
import java.io.Serializable
import unnamed.kj1

/**
 * Never instantiated; each nested class holds the arguments of one navigation action from this
 * screen.
 */
class IdeaDetailsFragmentDirections private constructor() {
  data class ActionIdeaDetailsDestToInstrumentDest(
    public val ccode: String,
    public val scode: String,
    public val isFromSearch: Boolean,
  ) : kj1 {
    public val actionId: Int = R.id.action_ideaDetailsDest_to_instrumentDest

    // Navigation arguments
    public override fun a(): Bundle {
      val result = Bundle()
      // Bundle keys are fixed strings, so renaming a property leaves its key unchanged.
      result.putString("ccode", this.ccode)
      result.putString("scode", this.scode)
      result.putBoolean("isFromSearch", this.isFromSearch)
      return result
    }

    // Navigation action id
    public override fun b(): Int = actionId
  }

  data class ActionIdeaDetailsDestToPdfDest(
    public val file: File,
  ) : kj1 {
    public val actionId: Int = R.id.action_ideaDetailsDest_to_pdfDest

    // Navigation arguments
    public override fun a(): Bundle {
      val result = Bundle()
      // java.io.File is Serializable but not Parcelable, so the file always goes in through
      // putSerializable.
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

    // Navigation action id
    public override fun b(): Int = actionId
  }

  public companion object
}
