package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.authorization.login.LoginViewModel
import com.dorbero.invest.ui.authorization.login.LoginViewModelStringGetter
import unnamed.MarketService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers LoginViewModel for this host. The parameters holder is not read, so it takes no
 * runtime arguments.
 */
fun Module.useLoginViewModel(): KoinDefinition<LoginViewModel> = viewModel {
    // The string getter is resolved through the MainStringGetter binding and cast to
    // LoginViewModelStringGetter, so that binding must implement this interface or
    // construction throws. The remaining six services are looked up by their own type
    // with no qualifier.
    // Registers the factory in this module under the key of the view model type and root qualifier
    LoginViewModel(
            appInfoService = get<IInvestAppInfoService>(),
            transport = get<IBaseTransport>(),
            marketService = get<MarketService>(),
            serverFlow = get<ServerFlow>(),
            serviceFlow = get<ServiceFlow>(),
            stringGetter = get<MainStringGetter>() as LoginViewModelStringGetter,
            coroutineContextService = get<ICoroutineContextService>()
    )
}
