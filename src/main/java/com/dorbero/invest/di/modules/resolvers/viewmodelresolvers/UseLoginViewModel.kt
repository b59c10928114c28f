package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.authorization.login.LoginViewModel
import com.dorbero.invest.ui.authorization.login.LoginViewModelStringGetter
import unnamed.DefinitionUtils
import unnamed.KoinDefaults
import unnamed.LazyInstance
import unnamed.MarketService
import unnamed.ModuleDefinition
import unnamed.ParametersHolder
import unnamed.ResolverUtils
import unnamed.Scope
import unnamed.ViewModelDefinition
import unnamed.ViewModelHost

/**
 * Registers LoginViewModel for this host. The parameters holder is not read, so it takes no
 * runtime arguments.
 */
public fun ViewModelHost.useLoginViewModel(): ModuleDefinition {
    val scope = this
    val rootQualifier = KoinDefaults.rootQualifier
    val definition = ViewModelDefinition(
            rootQualifier,
            LoginViewModel::class,
            fun Scope.(parameters: ParametersHolder): LoginViewModel {
                // The string getter is resolved through the MainStringGetter binding and cast to
                // LoginViewModelStringGetter, so that binding must implement this interface or
                // construction throws. The remaining six services are looked up by their own type
                // with no qualifier.
                return LoginViewModel(
                        investAppInfoService = (get(null, IInvestAppInfoService::class, null) as IInvestAppInfoService),
                        transport = (get(null, IBaseTransport::class, null) as IBaseTransport),
                        marketService = (get(null, MarketService::class, null) as MarketService),
                        serverFlow = (get(null, ServerFlow::class, null) as ServerFlow),
                        serviceFlow = (get(null, ServiceFlow::class, null) as ServiceFlow),
                        loginStringGetter = (get(null, MainStringGetter::class, null) as LoginViewModelStringGetter),
                        coroutineContextService = (get(null, ICoroutineContextService::class, null) as ICoroutineContextService)
                )
            },
            2
    )
    // Registers the factory in this module under the key of the view model type and root qualifier
    val lazyLoginVM: LazyInstance = ResolverUtils.registerFactory(
            definition, scope, DefinitionUtils.indexKey(definition.type, null, rootQualifier), false)

    return ModuleDefinition(scope, lazyLoginVM)
}
