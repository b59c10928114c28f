/*
 * Holds the news id the pager should open on. fromBundle reads it as a required Int under the key
 * "nidStart" and throws IllegalArgumentException when the key is absent, because there is no
 * default value.
 */
package com.dorbero.invest.ui.news

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewsBodyFragmentArgs(val nidStart : Int) :
    NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsBodyFragmentArgs {
            bundle.classLoader = NewsBodyFragmentArgs::class.java.classLoader
            val nid =
                if (bundle.containsKey("nidStart")) bundle.getInt("nidStart") else throw IllegalArgumentException(
                    "Required argument \"nidStart\" is missing and does not have an android:defaultValue"
                )
            return NewsBodyFragmentArgs(nid)
        }
    }
}
