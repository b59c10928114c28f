package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams.PosPhaseStringGetter
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.instrument.InstrumentViewModel
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers InstrumentViewModel for this host. Unlike the other view models in this package, it is
 * built from caller-supplied parameters as well as injected services.
 */
fun Module.useInstrumentViewModel(): KoinDefinition<InstrumentViewModel> = viewModel { (ccode: String, scode: String, isStandalone: Boolean) ->
    // Runtime arguments are positional: ccode and scode, both String, then isStandalone, a
    // Boolean. Callers must pass them in exactly this order.
    // Three string getters come from the single MainStringGetter binding and are cast
    // to PosPhaseStringGetter, CurrencyStringGetter and MarketInstrumentStringGetter.
    // That binding must implement all three interfaces, or construction throws. The
    // other fourteen services are looked up by their own type with no qualifier, in
    // the order written.
    // Registers the factory in this module under the key of the view model type and root qualifier
    InstrumentViewModel(
            ccode = ccode,
            scode = scode,
            isStandalone = isStandalone,
            transport = get<IBaseTransport>(),
            marketInstrumentService = get<IMarketInstrumentService>(),
            marketStreamService = get<MarketStreamService>(),
            accountService = get<IAccountService>(),
            serverTimeService = get<IServerTimeService>(),
            settingService = get<IAppSettingsService>(),
            investIdeasService = get<IInvestIdeasService>(),
            tradeAccessService = get<ITradeAccessService>(),
            invSettingService = get<IInvestAppInfoService>(),
            repoOpenTradeService = get<IRepoOpenTradeService>(),
            bitmapStorage = get<BitmapStorage>(),
            posPhaseStringGetter = get<MainStringGetter>() as PosPhaseStringGetter,
            serviceFlow = get<ServiceFlow>(),
            serverFlow = get<ServerFlow>(),
            currencyStringGetter = get<MainStringGetter>() as CurrencyStringGetter,
            marketInstrumentStringGetter = get<MainStringGetter>() as MarketInstrumentStringGetter,
            ccs = get<ICoroutineContextService>()
    )
}
