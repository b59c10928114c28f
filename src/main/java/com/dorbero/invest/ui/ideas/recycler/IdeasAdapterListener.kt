/*
 * Callbacks that rows raise when an idea or an instrument is tapped.
 */
package com.dorbero.invest.ui.ideas.recycler

interface IdeasAdapterListener {
    fun onIdeaClick(ideaId: String, fromTab: Boolean)
    fun onInstrumentClick(ccode: String, scode: String)
}
