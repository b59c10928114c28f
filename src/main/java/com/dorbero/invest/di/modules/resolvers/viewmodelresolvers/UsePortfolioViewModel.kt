package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.ui.portfolio.PortfolioViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.usePortfolioViewModel(): KoinDefinition<PortfolioViewModel> {
    // The parameter argument is ignored. The six services are resolved by class with no qualifier,
    // in constructor order. A change to the PortfolioViewModel constructor needs the same change
    // here, since the lookups run only when an instance is built.
    // Register the definition as a factory in the root scope of this module
    return viewModel {
        PortfolioViewModel(
            get<IAccountService>(),
            get<IBaseTransport>(),
            get<IMarketInstrumentService>(),
            get<ServerFlow>(),
            get<ServiceFlow>(),
            get<ICoroutineContextService>()
        )
    }
}
