/*
 * Navigation directions from the news body screen to an instrument screen, carrying the
 * instrument's ccode, scode and a from-search flag. The private constructor leaves the companion
 * factory as the entry point.
 */
package com.dorbero.invest.ui.news.details

import android.os.Bundle
import androidx.navigation.NavDirections
import com.dorbero.invest.R

class NewsBodyFragmentDirections private constructor() {
    data class ActionNewsBodyDestToInstrumentDest(
        val ccode: String,
        val scode: String,
        val isFromSearch: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_news_body_dest_to_instrument_dest

        /**
         * A new Bundle is built on each access; the keys must match the argument names the
         * instrument destination reads.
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

    companion object {
        /**
         * The news screen calls this without isFromSearch, so the flag is false.
         */
        fun actionNewsBodyDestToInstrumentDest(
            ccode: String,
            scode: String,
            isFromSearch: Boolean = false
        ): NavDirections = ActionNewsBodyDestToInstrumentDest(ccode, scode, isFromSearch)
    }
}
