package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.ui.portfolio.iis.IisViewModel
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.LazyInstance
import unnamed.ModuleDefinition
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Registers IisViewModel for this host. The parameters holder is never read, so anything a caller
 * passes in is ignored.
 */
public fun ViewModelHost.useIisViewModel(): ModuleDefinition {
    val scope = this
    val rootQualifier = KoinDefaults.rootQualifier
    val definition = ViewModelDefinition(
            rootQualifier,
            IisViewModel::class,
            fun Scope.(parameters: ParametersHolder): IisViewModel {
                // Four services are resolved by type with no qualifier each time the lambda runs.
                // If a type is bound to an instance of another type, its as cast throws.
                return IisViewModel(
                        serviceFlow = (get(null, ServiceFlow::class, null) as ServiceFlow),
                        accountService = (get(null, IAccountService::class, null) as IAccountService),
                        portfolioHeaderService = (get(null, IPortfolioHeaderService::class, null) as IPortfolioHeaderService),
                        coroutineContextService = (get(null, ICoroutineContextService::class, null) as ICoroutineContextService)
                )
            },
            2
    )
    // Registers the factory in this module under the key of the view model type and root qualifier
    val lazyIisVm: LazyInstance = ResolverUtils.registerFactory(
            definition, scope, DefinitionUtils.indexKey(definition.type, null, rootQualifier), false)

    return ModuleDefinition(scope, lazyIisVm)
}
