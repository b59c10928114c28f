/*
 * Navigation arguments for the news body screen. They hold only the id of the news item to open
 * first.
 */
package com.dorbero.invest.ui.news.details

import android.os.Bundle
import androidx.navigation.NavArgs

data class NewsBodyFragmentArgs(
    val nidStart: Int
    ) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NewsBodyFragmentArgs {
            bundle.classLoader = NewsBodyFragmentArgs::class.java.classLoader
            val __nidStart : Int
            // nidStart is required and has no default, so a bundle without it throws
            // IllegalArgumentException.
            if (bundle.containsKey("nidStart")) {
                __nidStart = bundle.getInt("nidStart")
            } else {
                throw IllegalArgumentException("Required argument \"nidStart\" is missing and does not have an android:defaultValue")
            }
            return NewsBodyFragmentArgs(__nidStart)
        }
    }
}
