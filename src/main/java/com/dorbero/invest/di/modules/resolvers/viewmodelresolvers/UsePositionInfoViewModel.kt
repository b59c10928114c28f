package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.account.positions.PositionInfoItemStringGetter
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.portfolio.positionInfo.PositionInfoViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.usePositionInfoViewModel(): KoinDefinition<PositionInfoViewModel> {
    // Callers must pass three String parameters in this order: ucode, ccode and scode. All three
    // share one type, so passing them in the wrong order still compiles and silently swaps the
    // values. MainStringGetter is cast to PositionInfoItemStringGetter. If the registered instance
    // lacks that interface, a ClassCastException is thrown when the view model is created.
    // Register the definition as a factory in the root scope of this module
    return viewModel { (ucode: String, ccode: String, scode: String) ->
        PositionInfoViewModel(
            ucode,
            ccode,
            scode,
            get<IDateUtils>(),
            get<IAccountService>(),
            get<IMarketInstrumentService>(),
            get<ITradeAccessService>(),
            get<MarketStreamService>(),
            get<MarketService>(),
            get<IOperationHistoryService>(),
            get<ServerFlow>(),
            get<ServiceFlow>(),
            get<MainStringGetter>() as PositionInfoItemStringGetter,
            get<ICoroutineContextService>()
        )
    }
}
