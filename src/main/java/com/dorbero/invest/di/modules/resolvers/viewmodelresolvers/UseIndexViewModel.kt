package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.market.quotesViewModels.IndexViewModel
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.LazyInstance
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.ModuleDefinition
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Registers IndexViewModel for this host. It needs no caller-supplied values, so the parameters
 * holder is never read.
 */
public fun ViewModelHost.useIndexViewModel(): ModuleDefinition {
    val scope = this
    val rootQualifier = KoinDefaults.rootQualifier
    val definition = ViewModelDefinition(
            rootQualifier,
            IndexViewModel::class,
            fun Scope.(parameters: ParametersHolder): IndexViewModel {
                // Ten dependencies, including MarketService and UtilCalculator, are resolved by
                // type with no qualifier when the lambda runs. Arguments are evaluated in the
                // order written, so the first lookup that throws stops construction and the later
                // lookups never run.
                return IndexViewModel(
                        marketStreamService = (get(null, MarketStreamService::class, null) as MarketStreamService),
                        marketInstrumentService = (get(null, IMarketInstrumentService::class, null) as IMarketInstrumentService),
                        appSettingsService = (get(null, IAppSettingsService::class, null) as IAppSettingsService),
                        investAppInfoService = (get(null, IInvestAppInfoService::class, null) as IInvestAppInfoService),
                        accountService = (get(null, IAccountService::class, null) as IAccountService),
                        marketService = (get(null, MarketService::class, null) as MarketService),
                        calculator = (get(null, UtilCalculator::class, null) as UtilCalculator),
                        serviceFlow = (get(null, ServiceFlow::class, null) as ServiceFlow),
                        bitmapStorage = (get(null, BitmapStorage::class, null) as BitmapStorage),
                        coroutineContextService = (get(null, ICoroutineContextService::class, null) as ICoroutineContextService)
                )
            },
            2
    )
    // Registers the factory in this module under the key of the view model type and root qualifier
    val lazyIndexVM: LazyInstance = ResolverUtils.registerFactory(
            definition, scope, DefinitionUtils.indexKey(definition.type, null, rootQualifier), false)

    return ModuleDefinition(scope, lazyIndexVM)
}
