/*
 * Callback from news pages for opening an instrument by ccode and scode.
 */
package com.dorbero.invest.ui.news.details

interface NewsPagerListener {
    fun openInstrument(ccode: String, scode: String)
}
