package com.dorbero.invest.ui.ideas.recycler

internal interface IdeaInstrumentsListener {

    /**
     * Called with the codes of the tapped instrument.
     */
    fun onInstrumentClick(ccode: String, scode: String)
}
