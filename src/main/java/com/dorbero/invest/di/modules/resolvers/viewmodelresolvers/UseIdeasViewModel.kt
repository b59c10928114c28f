package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.ideas.IdeasViewModel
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
 * Builds the module entry that lets this host resolve IdeasViewModel. The returned definition
 * pairs this host with the lazily registered instance.
 */
public fun ViewModelHost.useIdeasViewModel(): ModuleDefinition {
    val scope = this
    val rootQualifier = KoinDefaults.rootQualifier
    val definition = ViewModelDefinition(
            rootQualifier,
            IdeasViewModel::class,
            fun Scope.(parameters: ParametersHolder): IdeasViewModel {
                // All eight dependencies are looked up by type with no qualifier inside the
                // lambda, so a missing binding fails when this lambda runs, not when the
                // definition is built. Each as cast throws if the bound instance does not have the
                // constructor's parameter type.
                return IdeasViewModel(
                        investIdeasService = (get(null, IInvestIdeasService::class, null) as IInvestIdeasService),
                        marketInstrumentService = (get(null, IMarketInstrumentService::class, null) as IMarketInstrumentService),
                        marketStreamService = (get(null, MarketStreamService::class, null) as MarketStreamService),
                        accountService = (get(null, IAccountService::class, null) as IAccountService),
                        investAppInfoService = (get(null, IInvestAppInfoService::class, null) as IInvestAppInfoService),
                        bitmapStorage = (get(null, BitmapStorage::class, null) as BitmapStorage),
                        serviceFlow = (get(null, ServiceFlow::class, null) as ServiceFlow),
                        coroutineContextService = (get(null, ICoroutineContextService::class, null) as ICoroutineContextService)
                )
            },
            2
    )
    // Registers the factory in this module under the key of the view model type and root qualifier
    val lazyIdeasVm: LazyInstance = ResolverUtils.registerFactory(
            definition, scope, DefinitionUtils.indexKey(definition.type, null, rootQualifier), false)

    return ModuleDefinition(scope, lazyIdeasVm)
}
