/*
 * Holds the navigation actions that leave the news search screen. They mirror the feed's actions
 * but have their own action ids. Each data class turns its fields into a Bundle under fixed keys
 * whenever arguments is read. Those keys must stay in line with the destinations' declared
 * arguments, or the values won't be found. The private constructor leaves only the nested classes
 * for use.
 */
package com.dorbero.invest.ui.news

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class NewsSearchFragmentDirections private constructor() {
  data class ActionNewsSearchDestToInstrumentDest(
    val ccode: String,
    val scode: String,
    val isFromSearch: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_news_search_dest_to_instrument_dest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys are the same as in NewsFragmentDirections, so the instrument destination
        // reads both actions the same way.
        result.putString("ccode", this.ccode)
        result.putString("scode", this.scode)
        result.putBoolean("isFromSearch", this.isFromSearch)
        return result
      }
  }

  data class ActionNewsSearchDestToNewsBodyDest(
    val nidStart: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_news_search_dest_to_news_body_dest

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The target news item goes in as an Int under nidStart.
        result.putInt("nidStart", this.nidStart)
        return result
      }
  }

  companion object
}
