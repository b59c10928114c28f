package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioOuterPagerViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.ha0
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.usePortfolioOuterPagerViewModel(): gr1<sg1, ha0<PortfolioOuterPagerViewModel>> {
    // The parameter argument is ignored. Seven services are resolved by class with no qualifier,
    // in the constructor's declared order, so their order here must follow any change to that
    // constructor. The lookups happen each time the lambda runs, not when this extension is
    // called.
    val definition: (y72, lr1) -> PortfolioOuterPagerViewModel = { scope, _ ->
        PortfolioOuterPagerViewModel(
            scope.a(null, ITradeAccessService::class, null),
            scope.a(null, IAccountService::class, null),
            scope.a(null, MarketStreamService::class, null),
            scope.a(null, IMarketInstrumentService::class, null),
            scope.a(null, MarketService::class, null),
            scope.a(null, ServiceFlow::class, null),
            scope.a(null, ICoroutineContextService::class, null),
        )
    }
    // Register the definition as a factory in the root scope of this module
    val scopeQualifier = a82.e
    val beanDefinition = re(scopeQualifier, PortfolioOuterPagerViewModel::class, definition, 2)
    val instanceFactory = pu0.k(beanDefinition, this, bg.L(beanDefinition.b, null, scopeQualifier), false)
    return gr1(this, instanceFactory)
}
