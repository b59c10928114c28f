package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.dorbero.invest.di.services.account.IPortfolioHeaderService
import com.dorbero.invest.ui.portfolio.iis.IisViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers IisViewModel for this host. The parameters holder is never read, so anything a caller
 * passes in is ignored.
 */
fun Module.useIisViewModel(): KoinDefinition<IisViewModel> = viewModel {
    // Four services are resolved by type with no qualifier each time the lambda runs.
    // If a type is bound to an instance of another type, its as cast throws.
    // Registers the factory in this module under the key of the view model type and root qualifier
    IisViewModel(
            serviceFlow = get<ServiceFlow>(),
            accountService = get<IAccountService>(),
            headerService = get<IPortfolioHeaderService>(),
            ccs = get<ICoroutineContextService>()
    )
}
