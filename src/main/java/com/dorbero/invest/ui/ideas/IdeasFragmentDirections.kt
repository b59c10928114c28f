package com.dorbero.invest.ui.ideas

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

/**
 * Navigation actions from the ideas screen. Each data class pairs a fixed action id with a Bundle
 * that is built anew on each arguments read, keyed by its property names.
 */
class IdeasFragmentDirections private constructor() {
  data class ActionIdeasDestToIdeaDetailsDest(
    val ideaId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_ideas_dest_to_ideaDetailsDest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ideaId", this.ideaId)
        return result
      }
  }

  data class ActionIdeasDestToInstrumentDest(
    val ccode: String,
    val scode: String,
    val isFromSearch: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_ideas_dest_to_instrumentDest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ccode", this.ccode)
        result.putString("scode", this.scode)
        // isFromSearch is always written, even when false, so the Bundle holds an explicit value.
        result.putBoolean("isFromSearch", this.isFromSearch)
        return result
      }
  }

  companion object
}
