package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.market.search.MarketSearchViewModel
import unnamed.MarketStreamService
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useMarketSearchViewModel(): gr1 {
    // Eight dependencies are passed positionally, so this order must follow the
    // MarketSearchViewModel constructor. MarketStreamService, UtilCalculator and BitmapStorage are
    // looked up by their concrete class, so each must be bound under exactly that class. The
    // parameter argument is ignored.
    val create: (y72, lr1) -> MarketSearchViewModel = { scope, _ ->
        MarketSearchViewModel(
            scope.a(null, IMarketInstrumentService::class, null) as IMarketInstrumentService,
            scope.a(null, MarketStreamService::class, null) as MarketStreamService,
            scope.a(null, IAccountService::class, null) as IAccountService,
            scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService,
            scope.a(null, ServiceFlow::class, null) as ServiceFlow,
            scope.a(null, UtilCalculator::class, null) as UtilCalculator,
            scope.a(null, BitmapStorage::class, null) as BitmapStorage,
            scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
        )
    }

    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    val scopeQualifier = a82.e
    val definition = re(scopeQualifier, MarketSearchViewModel::class, create, 2)
    // The key reuses the definition's scopeQualifier; changing one without the other separates
    // them.
    val viewModel = pu0.k(definition, this, bg.L(definition.b, null, scopeQualifier), false)

    return gr1(this, viewModel)
}
