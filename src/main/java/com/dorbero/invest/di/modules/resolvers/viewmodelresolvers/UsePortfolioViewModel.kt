package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.dorbero.invest.ui.portfolio.PortfolioViewModel
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.ha0
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.usePortfolioViewModel(): gr1<sg1, ha0<PortfolioViewModel>> {
    // The parameter argument is ignored. The six services are resolved by class with no qualifier,
    // in constructor order. A change to the PortfolioViewModel constructor needs the same change
    // here, since the lookups run only when an instance is built.
    val definition: (y72, lr1) -> PortfolioViewModel = { scope, _ ->
        PortfolioViewModel(
            scope.a(null, IAccountService::class, null),
            scope.a(null, IBaseTransport::class, null),
            scope.a(null, IMarketInstrumentService::class, null),
            scope.a(null, ServerFlow::class, null),
            scope.a(null, ServiceFlow::class, null),
            scope.a(null, ICoroutineContextService::class, null)
        )
    }
    // Register the definition as a factory in the root scope of this module
    val scopeQualifier = a82.e
    val beanDefinition = re(scopeQualifier, PortfolioViewModel::class, definition, 2)
    val instanceFactory = pu0.k(beanDefinition, this, bg.L(beanDefinition.b, null, scopeQualifier), false)
    return gr1(this, instanceFactory)
}
