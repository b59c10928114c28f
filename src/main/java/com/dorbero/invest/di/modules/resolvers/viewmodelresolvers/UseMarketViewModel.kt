package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.ui.market.MarketViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useMarketViewModel(): gr1 {
    // Arguments are positional: ServiceFlow, then IMarketInstrumentService, then
    // ICoroutineContextService, matching the MarketViewModel constructor. Each is looked up by
    // class with no qualifier, and a result of another type makes its cast throw.
    val create: (y72, lr1) -> MarketViewModel = { scope, _ ->
        MarketViewModel(
            scope.a(null, ServiceFlow::class, null) as ServiceFlow,
            scope.a(null, IMarketInstrumentService::class, null) as IMarketInstrumentService,
            scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
        )
    }

    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    val scopeQualifier = a82.e
    val definition = re(scopeQualifier, MarketViewModel::class, create, 2)
    val viewModel = pu0.k(definition, this, bg.L(definition.b, null, scopeQualifier), false)

    return gr1(this, viewModel)
}
