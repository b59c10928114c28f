/*
 * Bundles a code pair with an optional idea and linked instrument, the same as createInstrument's
 * parameters apart from isFake; equality is by value.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

internal data class MarketInstrumentReprocess(
    val ccode: String,
    val scode: String,
    val idea: InvestIdeasAnswer? = null,
    val linkedInstrument: MarketInstrument? = null,
)
