package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.dorbero.invest.ui.portfolio.repoOpenTrade.details.RepoOpenTradeDetailViewModel
import unnamed.MarketService
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

/** Registers the view model definition for [RepoOpenTradeDetailViewModel] in this module. */
fun sg1.useRepoOpenTradeDetailViewModel(): gr1 = gr1(this, run {
    // Callers must pass the trade number as a Long at index 0. It is read before any service is
    // resolved, and the as Long cast rejects any other type.
    val def = re(
        a82.e,
        RepoOpenTradeDetailViewModel::class,
        { scope: y72, parameters: lr1 ->
            val number = parameters.a(0, Long::class) as Long
            RepoOpenTradeDetailViewModel(
                number,
                scope.a(null, IRepoOpenTradeService::class, null) as IRepoOpenTradeService,
                scope.a(null, IMarketInstrumentService::class, null) as IMarketInstrumentService,
                scope.a(null, MarketService::class, null) as MarketService,
                scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
            )
        },
        2
    )
    pu0.k(def, this, bg.L(def.b, null, a82.e), false)
})
