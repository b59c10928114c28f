/*
 * Builds navigation actions that leave the idea search screen. Static factories return private
 * NavDirections objects: the action id selects the destination, and the arguments Bundle carries
 * the values under fixed keys.
 */
package com.dorbero.invest.ui.ideas.search

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class IdeaSearchFragmentDirections private constructor() {
  companion object {
    fun actionIdeaSearchDestToIdeaDetailsDest(ideaId: String): NavDirections =
        ActionIdeaSearchDestToIdeaDetailsDest(ideaId)

    fun actionIdeaSearchDestToInstrumentDest(
      ccode: String,
      scode: String,
      isFromSearch: Boolean,
    ): NavDirections = ActionIdeaSearchDestToInstrumentDest(ccode, scode, isFromSearch)
  }

  private data class ActionIdeaSearchDestToIdeaDetailsDest(
    val ideaId: String,
  ) : NavDirections {
    override val actionId: Int = R.id.action_ideaSearchDest_to_ideaDetailsDest

    /**
     * Each read builds a new Bundle, so every navigation call gets its own copy.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ideaId", this.ideaId)
        return result
      }
  }

  private data class ActionIdeaSearchDestToInstrumentDest(
    val ccode: String,
    val scode: String,
    val isFromSearch: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_ideaSearchDest_to_instrumentDest

    /**
     * Combines the three fields with the multiplier 31, and isFromSearch adds 1 or 0, so equal
     * actions always produce equal hashes.
     */
    override fun hashCode(): Int {
      var result = ccode.hashCode()
      result = 31 * result + scode.hashCode()
      result = 31 * result + (if (isFromSearch) 1 else 0)
      return result
    }

    /**
     * These keys must match the argument names the destination reads; the flag is stored with
     * putBoolean.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("ccode", this.ccode)
        result.putString("scode", this.scode)
        result.putBoolean("isFromSearch", this.isFromSearch)
        return result
      }
  }
}
