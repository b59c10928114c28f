/*
 * Registers a Koin viewModel factory for the history transaction list model. It gets account,
 * operation history, instrument, market and app info services, both the server and service flows,
 * and a string getter. The string getter is registered as MainStringGetter and narrowed to the
 * history transactions interface.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.portfolio.history.HistoryTransactionsStringGetter
import com.dorbero.invest.ui.portfolio.history.HistoryTransactionsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import unnamed.MarketService

fun Module.useHistoryTransactionsViewModel() = viewModel {
    // The string getter is fetched as MainStringGetter and then cast. This works only if the
    // registered instance also implements HistoryTransactionsStringGetter, otherwise creation
    // throws ClassCastException. ServerFlow and ServiceFlow are separate definitions, so both must
    // be registered.
    HistoryTransactionsViewModel(
        get<IAccountService>(),
        get<IOperationHistoryService>(),
        get<IMarketInstrumentService>(),
        get<MarketService>(),
        get<IInvestAppInfoService>(),
        get<ServerFlow>(),
        get<ServiceFlow>(),
        get<MainStringGetter>() as HistoryTransactionsStringGetter,
        get<ICoroutineContextService>()
    )
}
