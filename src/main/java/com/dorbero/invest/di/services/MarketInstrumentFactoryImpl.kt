/*
 * Builds market instruments by asking Koin for a MarketInstrument and passing the creation
 * arguments to it as parameters.
 */
package com.dorbero.invest.di.services

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentFactory
import org.koin.core.Koin
import org.koin.core.parameter.parametersOf

class MarketInstrumentFactoryImpl(private val creator: Koin) :
    MarketInstrumentFactory {
    override fun createInstrument(
        ccode: String,
        scode: String,
        idea: InvestIdeasAnswer?,
        linkedInstrument: MarketInstrument?,
        isFake: Boolean
    ): MarketInstrument =
        creator.get {
            // The parameters follow the order ccode, scode, isFake, idea, linkedInstrument, which
            // differs from the method's order. The Koin definition must read them by these
            // positions.
            parametersOf(
                ccode,
                scode,
                isFake,
                idea,
                linkedInstrument
            )
        }
}
