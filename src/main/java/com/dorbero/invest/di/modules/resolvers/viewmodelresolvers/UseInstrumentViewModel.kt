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
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.LazyInstance
import unnamed.MarketStreamService
import unnamed.ModuleDefinition
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Registers InstrumentViewModel for this host. Unlike the other view models in this package, it is
 * built from caller-supplied parameters as well as injected services.
 */
public fun ViewModelHost.useInstrumentViewModel(): ModuleDefinition {

    val scope = this
    val rootQualifier = KoinDefaults.rootQualifier

    val definition = ViewModelDefinition(
            rootQualifier,
            InstrumentViewModel::class,
            fun Scope.(parameters: ParametersHolder): InstrumentViewModel {
                // Runtime arguments are positional: index 0 is symbolRequest and index 1 is
                // subscriptionSymbol, both String, and index 2 is needLoadBitmap, a Boolean.
                // Callers must pass them in exactly this order. A null or a value of another type
                // makes the as cast throw.
                val symbolRequest = parameters.elementAt(0, String::class) as String
                val subscriptionSymbol = parameters.elementAt(1, String::class) as String
                val needLoadBitmap = parameters.elementAt(2, Boolean::class) as Boolean
                // Three string getters come from the single MainStringGetter binding and are cast
                // to PosPhaseStringGetter, CurrencyStringGetter and MarketInstrumentStringGetter.
                // That binding must implement all three interfaces, or construction throws. The
                // other fourteen services are looked up by their own type with no qualifier, in
                // the order written.
                return InstrumentViewModel(
                        symbolRequest = symbolRequest,
                        subscriptionSymbol = subscriptionSymbol,
                        needLoadBitmap = needLoadBitmap,
                        transport = (get(null, IBaseTransport::class, null) as IBaseTransport),
                        marketInstrumentService = (get(null, IMarketInstrumentService::class, null) as IMarketInstrumentService),
                        marketStreamService = (get(null, MarketStreamService::class, null) as MarketStreamService),
                        accountService = (get(null, IAccountService::class, null) as IAccountService),
                        serverTimeService = (get(null, IServerTimeService::class, null) as IServerTimeService),
                        appSettingsService = (get(null, IAppSettingsService::class, null) as IAppSettingsService),
                        ideasService = (get(null, IInvestIdeasService::class, null) as IInvestIdeasService),
                        tradeAccessService = (get(null, ITradeAccessService::class, null) as ITradeAccessService),
                        investAppInfoService = (get(null, IInvestAppInfoService::class, null) as IInvestAppInfoService),
                        repoOpenTradeService = (get(null, IRepoOpenTradeService::class, null) as IRepoOpenTradeService),
                        bitmapStorage = (get(null, BitmapStorage::class, null) as BitmapStorage),
                        posPhaseStringGetter = (get(null, MainStringGetter::class, null) as PosPhaseStringGetter),
                        serviceFlow = (get(null, ServiceFlow::class, null) as ServiceFlow),
                        serverFlow = (get(null, ServerFlow::class, null) as ServerFlow),
                        currencyStringGetter = (get(null, MainStringGetter::class, null) as CurrencyStringGetter),
                        instrumentStringGetter = (get(null, MainStringGetter::class, null) as MarketInstrumentStringGetter),
                        coroutineContextService = (get(null, ICoroutineContextService::class, null) as ICoroutineContextService)
                )
            },
            2
    )
    // Registers the factory in this module under the key of the view model type and root qualifier
    val lazyInstrumentVM: LazyInstance = ResolverUtils.registerFactory(
            definition, scope, DefinitionUtils.indexKey(definition.type, null, rootQualifier), false)

    return ModuleDefinition(scope, lazyInstrumentVM)
}
