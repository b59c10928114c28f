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
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.ha0
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.usePositionInfoViewModel(): gr1<sg1, ha0<PositionInfoViewModel>> {
    // Callers must pass three String parameters in this order: client code at index 0, name at 1
    // and id at 2. All three share one type, so passing them in the wrong order still compiles and
    // silently swaps the values. MainStringGetter is cast to PositionInfoItemStringGetter. If the
    // registered instance lacks that interface, a ClassCastException is thrown when the view model
    // is created.
    val definition: (y72, lr1) -> PositionInfoViewModel = { scope, params ->
        val clientCode: String = params.a(0, String::class)
        val name: String = params.a(1, String::class)
        val id: String = params.a(2, String::class)
        PositionInfoViewModel(
            clientCode,
            name,
            id,
            scope.a(null, IDateUtils::class, null),
            scope.a(null, IAccountService::class, null),
            scope.a(null, IMarketInstrumentService::class, null),
            scope.a(null, ITradeAccessService::class, null),
            scope.a(null, MarketStreamService::class, null),
            scope.a(null, MarketService::class, null),
            scope.a(null, IOperationHistoryService::class, null),
            scope.a(null, ServerFlow::class, null),
            scope.a(null, ServiceFlow::class, null),
            scope.a<Any?>(null, MainStringGetter::class, null) as PositionInfoItemStringGetter,
            scope.a(null, ICoroutineContextService::class, null)
        )
    }
    // Register the definition as a factory in the root scope of this module
    val scopeQualifier = a82.e
    val beanDefinition = re(scopeQualifier, PositionInfoViewModel::class, definition, 2)
    val instanceFactory = pu0.k(beanDefinition, this, bg.L(beanDefinition.b, null, scopeQualifier), false)
    return gr1(this, instanceFactory)
}
