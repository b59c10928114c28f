/*
 * Registers a Koin view model factory for RequestPasswordViewModel that reads no creation
 * parameters and builds it from the transport, the ServerFlow and the coroutine context service,
 * all resolved from scope.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.dorbero.invest.ui.authorization.requestpassword.RequestPasswordViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/** Registers the view model definition for [RequestPasswordViewModel] in this module. */
fun Module.useRequestPasswordViewModel(): KoinDefinition<RequestPasswordViewModel> = viewModel {
    val baseApiService = get<IBaseTransport>()
    val subscriptionServiceFactory = get<ServerFlow>()
    val coroutineScopeProvider = get<ICoroutineContextService>()
    // The constructor takes these in the reverse of the order resolved above: context service
    // first, transport last.
    RequestPasswordViewModel(
        coroutineScopeProvider,
        subscriptionServiceFactory,
        baseApiService
    )
}
