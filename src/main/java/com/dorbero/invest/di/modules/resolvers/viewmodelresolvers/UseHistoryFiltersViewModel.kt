/*
 * Registers a Koin viewModel factory for the history filters screen model. The model gets
 * operation history, market instrument, market, account and service-flow dependencies, plus the
 * coroutine context service, all resolved from the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import unnamed.MarketService

fun Module.useHistoryFiltersViewModel() = viewModel {
    // Arguments are matched to constructor positions by type. All six types need a definition in a
    // loaded module, or get throws when the ViewModel is first requested.
    HistoryFiltersViewModel(
        get<IOperationHistoryService>(),
        get<IMarketInstrumentService>(),
        get<MarketService>(),
        get<IAccountService>(),
        get<ServiceFlow>(),
        get<ICoroutineContextService>(),
    )
}
