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
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

fun Module.useNewOrderAtPriceViewModel(): KoinDefinition<NewOrderAtPriceViewModel> {
    // The caller's parameters are read by index: 0 must be a NewOrderOperation, and 1 and 2 must
    // be Strings, or the casts throw. Both strings share a type, so swapping them at the call site
    // goes unnoticed and hands over the wrong values. Services are resolved in a different order
    // from the one in which they are passed. Only the constructor argument order must match
    // NewOrderAtPriceViewModel, with the three caller parameters last.
    // Registers a factory definition for the view model, indexed by its type and scope qualifier.
    return viewModel { (operation: NewOrderOperation, ccode: String, scode: String) ->
        // Positional parameters passed by the caller: operation and two string values
        val utilCalculator = get<UtilCalculator>()
        val appInfoService = get<IInvestAppInfoService>()
        val marketService = get<MarketService>()
        val accountService = get<IAccountService>()
        val tradeSettingsService = get<ITradeSettingsService>()
        val marketStreamService = get<MarketStreamService>()
        val marketInstrumentService =
            get<IMarketInstrumentService>()
        val storageService = get<IStorageService>()
        val serverFlow = get<ServerFlow>()
        val serviceFlow = get<ServiceFlow>()
        val transport = get<IBaseTransport>()
        val coroutineContextService =
            get<ICoroutineContextService>()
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
            ccode,
            scode,
        )
    }
}
