/*
 * Supplies the take-profit form's state by handing its dependencies to the shared order view
 * model. It fills the query's activation price from a live quote whenever the form starts or the
 * query is replaced. refreshData requests commission and buy/sell data. refreshView picks the
 * available figure by operation and pushes the query to stateHolder.
 */
package com.dorbero.invest.ui.neworder.stop_order.take_profit

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemViewModel
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import unnamed.AndroidUtils
import unnamed.MarketService
import unnamed.MarketStreamService

class NewOrderTakeProfitViewModel(
    ccs: ICoroutineContextService,
    storageService: IStorageService,
    serverFlow: ServerFlow,
    serviceFlow: ServiceFlow,
    transport: IBaseTransport,
    accountService: IAccountService,
    investSettings: IInvestAppInfoService,
    marketInstrumentService: IMarketInstrumentService,
    tradeSettingService: ITradeSettingsService,
    marketService: MarketService,
    marketStreamService: MarketStreamService,
    operation: NewOrderOperation,
    ccode: String,
    scode: String
) : BaseNewOrderItemViewModel(
    ccs,
    storageService,
    serverFlow,
    serviceFlow,
    transport,
    accountService,
    investSettings,
    marketInstrumentService,
    tradeSettingService,
    marketService,
    marketStreamService,
    operation,
    scode,
    ccode
) {

    override fun onStart() {
        super.onStart()
        onActivated()
    }

    override fun refreshData() {
        requestLimitCommission()
        requestBuySell(true)
    }

    override fun onActivated() {
        val scale = secModel?.sec?.scale ?: 2
        // BUY is priced against the offer side; SELL and any other operation are priced against
        // the bid side.
        val priceType = if (operation == NewOrderOperation.BUY) "offer" else "bid"

        // Fill the activation price with the current market quote when none is set yet
        if (query.activationPrice.isEmpty() || query.activationPrice == AndroidUtils.formatDouble(0.0, scale, false)) {
            val code = instrument?.ccode ?: ""
            val obj = instrument?.scode ?: ""
            // Missing instrument codes become empty strings; if no non-zero quote is found, the
            // price falls back to zero formatted to the scale, e.g. formatDouble(0.0, 2, false)
            // for scale 2.
            val defaultPrice = marketStreamService.findFirstNonZeroDouble(code, obj, priceType)?.toString().orEmpty()
            val value = if (defaultPrice.isEmpty()) AndroidUtils.formatDouble(0.0, scale, false) else defaultPrice
            query.activationPrice = value
        }
    }

    override fun updateQuery(q: NewOrderQuery) {
        super.updateQuery(q)
        // Re-running onActivated means a replaced query that arrives with an empty or zero
        // activation price gets the default quote.
        onActivated()
    }

    override fun refreshView() {
        // BUY reports quantityBuffer as available, and every other operation reports sessionIds.
        query.available = if (operation == NewOrderOperation.BUY) quantityBuffer else sessionIds
        stateHolder.trySend(query)
    }
}
