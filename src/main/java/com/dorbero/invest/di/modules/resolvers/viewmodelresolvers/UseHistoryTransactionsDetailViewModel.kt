/*
 * Registers a Koin viewModel factory for the history transaction detail model. That model takes
 * one caller-supplied transaction id and seven services from the container, among them
 * BitmapStorage.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.portfolio.history.details.HistoryTransactionsDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import unnamed.MarketService

/**
 * The id is destructured from the parameters the caller passes when requesting the ViewModel, for
 * example parametersOf(42L). The first parameter must be a Long, so an Int such as 42 fails at
 * creation. Omitting it also fails.
 */
internal fun Module.useHistoryTransactionsDetailViewModel() = viewModel { (transactionId: Long) ->
    HistoryTransactionsDetailViewModel(
        transactionId,
        get<IOperationHistoryService>(),
        get<IMarketInstrumentService>(),
        get<IAccountService>(),
        get<MarketService>(),
        get<IInvestAppInfoService>(),
        get<BitmapStorage>(),
        get<ICoroutineContextService>()
    )
}
