/*
 * Registers a Koin view-model definition for OfferingBuyBackOrderDetailViewModel, keyed by a trade
 * account code, a client code and a transaction id supplied at lookup time. Thirteen dependencies
 * are resolved from the container into typed locals and then passed to the constructor after the
 * three caller values.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.commissionhelpers.CommissionHelper
import com.dorbero.invest.ui.portfolio.offeringbuyback.generators.orderdetail.OfferingBuyBackOrderDetailGenerator
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail.OfferingBuyBackOrderDetailViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import unnamed.MarketService

fun Module.useOfferingBuyBackOrderDetailViewModel(): KoinDefinition<OfferingBuyBackOrderDetailViewModel> {
    // Callers must pass the values in this order and with these types (String, String, Long),
    // because Koin destructures them by position.
    return viewModel { (tradeAccCode: String, clientCode: String, transactionId: Long) ->
        val tradeSettingsService: ITradeSettingsService = get()
        val investAppInfoService: IInvestAppInfoService = get()
        val tradeAccessService: ITradeAccessService = get()
        val marketService: MarketService = get()
        val appSettingsService: IAppSettingsService = get()
        val accountService: IAccountService = get()
        val orderService: IOrderService = get()
        val commissionHelper: CommissionHelper = get()
        // Unlike the confirm screen's generator, this one is resolved with no parameters.
        val generator: OfferingBuyBackOrderDetailGenerator = get()
        val transport: IBaseTransport = get()
        val serviceFlow: ServiceFlow = get()
        val serverFlow: ServerFlow = get()
        val providerCoroutineContextService: ICoroutineContextService = get()
        // Arguments are matched to constructor slots by position, not by name. For example,
        // accountService is resolved after tradeSettingsService but is passed before it, so
        // reordering this list would rebind services.
        OfferingBuyBackOrderDetailViewModel(
            tradeAccCode,
            clientCode,
            transactionId,
            accountService,
            tradeSettingsService,
            investAppInfoService,
            tradeAccessService,
            marketService,
            appSettingsService,
            generator,
            commissionHelper,
            orderService,
            transport,
            serviceFlow,
            serverFlow,
            providerCoroutineContextService,
        )
    }
}
