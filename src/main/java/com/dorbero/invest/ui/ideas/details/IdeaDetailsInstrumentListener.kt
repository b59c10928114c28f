/*
 * Receives taps on related instrument rows, identified by ccode and scode.
 */
package com.dorbero.invest.ui.ideas.details

interface IdeaDetailsInstrumentListener {

    fun onInstrumentClick(ccode: String, scode: String)
}
