package com.dorbero.invest.di.services

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentFactory
import unnamed.DiApplication
import unnamed.DiParameterFactory

class MarketInstrumentFactoryImpl(private val creator: DiApplication) :
    MarketInstrumentFactory {
    override fun createInstrument(
        ccode: String,
        scode: String,
        idea: InvestIdeasAnswer?,
        linkedInstrument: MarketInstrument?,
        isFake: Boolean
    ): MarketInstrument =
        creator.container.scope.get({
            // Parameter order here (ccode, scode, isFake, idea, linkedInstrument) differs from the
            // method signature. The MarketInstrument definition must read them in this order.
            DiParameterFactory.create(
                ccode,
                scode,
                isFake,
                idea,
                linkedInstrument
            )
        }, MarketInstrument::class, null) as MarketInstrument
}
