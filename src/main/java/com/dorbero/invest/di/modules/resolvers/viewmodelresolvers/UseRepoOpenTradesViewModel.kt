package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.servertimeservice.IServerTimeService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.dorbero.invest.ui.portfolio.repoOpenTrade.RepoOpenTradesViewModel
import unnamed.MarketService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/** Registers the view model definition for [RepoOpenTradesViewModel] in this module. */
internal fun Module.useRepoOpenTradesViewModel(): KoinDefinition<RepoOpenTradesViewModel> = viewModel { (ccode: String, scode: String, ucode: String) ->
    // Callers pass three Strings in order: ccode, scode and ucode. All three share one type, so
    // swapping two of them still passes the casts.
    // The first three arguments must stay in the order read from parameters. The services
    // after them are resolved from scope.
    RepoOpenTradesViewModel(
        ccode,
        scode,
        ucode,
        get<IRepoOpenTradeService>(),
        get<IMarketInstrumentService>(),
        get<IAccountService>(),
        get<MarketService>(),
        get<IServerTimeService>(),
        get<ServiceFlow>(),
        get<IInvestAppInfoService>(),
        get<ICoroutineContextService>()
    )
}
