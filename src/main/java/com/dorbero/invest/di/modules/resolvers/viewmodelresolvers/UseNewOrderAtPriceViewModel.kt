package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.pos_order.at_price.NewOrderAtPriceViewModel
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.a82
import unnamed.bg
import unnamed.gr1
import unnamed.lr1
import unnamed.pu0
import unnamed.re
import unnamed.sg1
import unnamed.y72

fun sg1.useNewOrderAtPriceViewModel(): gr1 {
    // The caller's parameters are read by index: 0 must be a NewOrderOperation, and 1 and 2 must
    // be Strings, or the casts throw. Both strings share a type, so swapping them at the call site
    // goes unnoticed and hands over the wrong values. Services are resolved in a different order
    // from the one in which they are passed. Only the constructor argument order must match
    // NewOrderAtPriceViewModel, with the three caller parameters last.
    val create: (y72, lr1) -> NewOrderAtPriceViewModel = { scope, params ->
        // Positional parameters passed by the caller: operation and two string values
        val operation = params.a(0, NewOrderOperation::class) as NewOrderOperation
        val firstStringParameter = params.a(1, String::class) as String
        val secondStringParameter = params.a(2, String::class) as String
        val utilCalculator = scope.a(null, UtilCalculator::class, null) as UtilCalculator
        val appInfoService = scope.a(null, IInvestAppInfoService::class, null) as IInvestAppInfoService
        val marketService = scope.a(null, MarketService::class, null) as MarketService
        val accountService = scope.a(null, IAccountService::class, null) as IAccountService
        val tradeSettingsService = scope.a(null, ITradeSettingsService::class, null) as ITradeSettingsService
        val marketStreamService = scope.a(null, MarketStreamService::class, null) as MarketStreamService
        val marketInstrumentService =
            scope.a(null, IMarketInstrumentService::class, null) as IMarketInstrumentService
        val storageService = scope.a(null, IStorageService::class, null) as IStorageService
        val serverFlow = scope.a(null, ServerFlow::class, null) as ServerFlow
        val serviceFlow = scope.a(null, ServiceFlow::class, null) as ServiceFlow
        val transport = scope.a(null, IBaseTransport::class, null) as IBaseTransport
        val coroutineContextService =
            scope.a(null, ICoroutineContextService::class, null) as ICoroutineContextService
        NewOrderAtPriceViewModel(
            coroutineContextService,
            storageService,
            serverFlow,
            serviceFlow,
            transport,
            accountService,
            appInfoService,
            marketInstrumentService,
            tradeSettingsService,
            utilCalculator,
            marketService,
            marketStreamService,
            operation,
            firstStringParameter,
            secondStringParameter,
        )
    }

    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    val scopeQualifier = a82.e
    val definition = re(scopeQualifier, NewOrderAtPriceViewModel::class, create, 2)
    // The key is built from the same scopeQualifier as the definition, so both must change
    // together.
    val viewModel = pu0.k(definition, this, bg.L(definition.b, null, scopeQualifier), false)

    return gr1(this, viewModel)
}
