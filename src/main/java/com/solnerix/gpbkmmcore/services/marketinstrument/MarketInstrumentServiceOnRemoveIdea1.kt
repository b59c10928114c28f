package com.solnerix.gpbkmmcore.services.marketinstrument

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer

// Matches the idea with the given id.
internal class MarketInstrumentServiceOnRemoveIdea1(private val ideaID: String) :
    Function1<InvestIdeasAnswer, Boolean> {
        /**
         * Exact string equality, so case or whitespace differences do not match.
         */
        override fun invoke(it: InvestIdeasAnswer) = it.ideaID == ideaID
    }
