/*
 * Receives taps on instrument rows in the ideas list, keyed by ccode and scode.
 */
package com.dorbero.invest.ui.ideas.recycler

interface IdeaInstrumentsListener {

    fun onInstrumentClick(ccode: String, scode: String)
}
