package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.ui.market.MarketViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useMarketViewModel(): KoinDefinition<MarketViewModel> {
    // Arguments are positional: ServiceFlow, then IMarketInstrumentService, then
    // ICoroutineContextService, matching the MarketViewModel constructor. Each is looked up by
    // class with no qualifier, and a result of another type makes its cast throw.
    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    return viewModel {
        MarketViewModel(
            get<ServiceFlow>(),
            get<IMarketInstrumentService>(),
            get<ICoroutineContextService>()
        )
    }
}
