/*
 * Creates a MarketInstrument from a class code and security code, optionally with an idea, a
 * linked instrument or the fake flag.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

interface MarketInstrumentFactory {
    fun createInstrument(
        ccode: String,
        scode: String,
        idea: InvestIdeasAnswer? = null,
        linkedInstrument: MarketInstrument? = null,
        isFake: Boolean = false,
    ): MarketInstrument
}
