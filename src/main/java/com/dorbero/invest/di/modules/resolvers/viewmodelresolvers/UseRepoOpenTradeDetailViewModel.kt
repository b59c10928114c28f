package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.dorbero.invest.ui.portfolio.repoOpenTrade.details.RepoOpenTradeDetailViewModel
import unnamed.MarketService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/** Registers the view model definition for [RepoOpenTradeDetailViewModel] in this module. */
fun Module.useRepoOpenTradeDetailViewModel(): KoinDefinition<RepoOpenTradeDetailViewModel> = viewModel { (number: Long) ->
    // Callers must pass the trade number as a Long at index 0. It is read before any service is
    // resolved, and the as Long cast rejects any other type.
    RepoOpenTradeDetailViewModel(
        number,
        get<IRepoOpenTradeService>(),
        get<IMarketInstrumentService>(),
        get<MarketService>(),
        get<ICoroutineContextService>()
    )
}
