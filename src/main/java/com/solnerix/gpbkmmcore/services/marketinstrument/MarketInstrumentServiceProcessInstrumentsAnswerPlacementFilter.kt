/*
 * Acts as a predicate that accepts an InvestInstrument only when its class code is in
 * classesNegDeal and its security code equals scodePlacement. An empty classesNegDeal therefore
 * matches nothing.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestInstrument

internal class MarketInstrumentServiceProcessInstrumentsAnswerPlacementFilter(
    private val classesNegDeal: List<String>,
    private val scodePlacement: String
) :
    Function1<InvestInstrument, Boolean> {
        override fun invoke(instrument: InvestInstrument) =
            instrument.classCode in classesNegDeal &&
                    instrument.secCode == scodePlacement

    }
