/*
 * Registers a Koin factory that assembles a new MarketInstrument on each request from five
 * caller-supplied values and twelve dependencies taken from the container. Callers pass ccode,
 * scode, the fake flag, an optional investment idea and an optional linked instrument as Koin
 * parameters. Everything else is resolved at build time: the instrument, market and stream
 * services, trade settings, app info, server time, ideas, string utilities, two string getters,
 * the calculator and date utilities.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.solnerix.basekmmcore.quikmessages.inmessages.investor.InvestIdeasAnswer
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStringGetter
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.module.Module
import unnamed.MarketService
import unnamed.MarketStreamService

/**
 * Named arguments tie each resolved value to its constructor parameter, so reordering these
 * assignment lines does not change how the instrument is wired.
 */
fun Module.useMarketInstrument() {
    // The five parameters are destructured by position, so callers must pass them in exactly this
    // order. Only idea and linkedInstrument may be null. MainStringGetter is resolved twice and cast to
    // both MarketInstrumentStringGetter and PosPhaseStringGetter, so it must implement both or
    // resolution throws.
    factory<MarketInstrument> { (ccode: String, scode: String, isFake: Boolean, idea: InvestIdeasAnswer?, linkedInstrument: MarketInstrument?) ->
        MarketInstrument(
            ccode = ccode,
            scode = scode,
            isFake = isFake,
            idea = idea,
            linkedInstrument = linkedInstrument,
            instrumentService = get<IMarketInstrumentService>(),
            tradeSettingsService = get<ITradeSettingsService>(),
            marketStreamService = get<MarketStreamService>(),
            marketService = get<MarketService>(),
            investAppInfoService = get<IInvestAppInfoService>(),
            serverTimeService = get<IServerTimeService>(),
            investIdeasService = get<IInvestIdeasService>(),
            stringUtils = get<IStringUtils>(),
            marketInstrumentStringGetter = get<MainStringGetter>() as MarketInstrumentStringGetter,
            calculator = get<UtilCalculator>(),
            phaseStringGetter = get<MainStringGetter>() as PosPhaseStringGetter,
            dateUtils = get<IDateUtils>(),
        )
    }
}
