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
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

/** Registers the view model definition for [RepoOpenTradesViewModel] in this module. */
fun sg1.useRepoOpenTradesViewModel(): gr1 = gr1(this, run {
    // Callers pass three Strings in order: the account id at index 0, the securities type at 1 and
    // the requested security type at 2. All three share one type, so swapping two of them still
    // passes the casts.
    val def = re(
        a82.e,
        RepoOpenTradesViewModel::class,
        { scope: y72, parameters: lr1 ->
            val accountId = parameters.a(0, String::class) as String
            val securitiesType = parameters.a(1, String::class) as String
            val securityTypeRequested = parameters.a(2, String::class) as String
            // The first three arguments must stay in the order read from parameters. The services
            // after them are resolved from scope.
            RepoOpenTradesViewModel(
                accountId,
                securitiesType,
                securityTypeRequested,
                scope.a(null, IRepoOpenTradeService::class, null) as IRepoOpenTradeService,
                scope.a(null, IMarketInstrumentService::class, null) as IMarketInstrumentService,
                scope.a(null, IAccountService::class, null) as IAccountService,
                scope.a(null, MarketService::class, null) as MarketService,
                scope.a(null, IServerTimeService::class, null) as IServerTimeService,
                scope.a(null, ServiceFlow::class, null) as ServiceFlow,
                scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
                scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
            )
        },
        2
    )
    pu0.k(def, this, bg.L(def.b, null, a82.e), false)
})
