/*
 * Backs the stop-limit order form. It fills the limit price and the stop price from the live quote
 * when they are empty or zero, and it publishes the query to the view. `onActivated` runs after
 * `onStart` and after every `updateQuery`, so both a fresh start and a replaced query get their
 * defaults. `refreshData` asks the base class for commission and buy/sell data. `refreshView` sets
 * `available` and sends the shared `query` through `stateHolder`.
 */
package com.dorbero.invest.ui.neworder.stop_order.stop_limit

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

import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.formatNumber

class NewOrderStopLimitViewModel(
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
    ccs, storageService, serverFlow, serviceFlow, transport, accountService, investSettings,
    marketInstrumentService, tradeSettingService, marketService, marketStreamService, operation, scode, ccode
) {

    override fun onStart() {
        super.onStart()
        // Defaults are filled only after the base start has run.
        onActivated()
    }

    override fun refreshData() {
        requestLimitCommission()
        requestBuySell(true)
    }

    // Подставляет цену предложения (покупка) или спроса (продажа) в пустые или нулевые цену и стоп-цену
    override fun onActivated() {
        // The scale is used to build the zero text that the fields are compared with, and it falls
        // back to two decimals.
        val scale = secModel?.sec?.scale ?: 2
        val ccode = instrument?.ccode ?: ""
        val scode = instrument?.scode ?: ""
        // BUY reads the "offer" quote, and any other operation reads "bid".
        var price = marketStreamService.getParam(
            ccode,
            scode,
            if (operation == NewOrderOperation.BUY) "offer" else "bid"
        ).toString()
        // Without a quote, the default becomes zero formatted at the instrument's scale.
        if (price.isEmpty()) {
            price = 0.0.formatNumber(scale, false)
        }
        // Zero is detected by text. A field counts as zero only if it exactly equals 0.0 formatted
        // at this scale, and then it takes the quote.
        if (query.editablePrice.isEmpty() || query.editablePrice == 0.0.formatNumber(scale, false)) {
            query.editablePrice = price
        }
        // The stop price is checked on its own, so both fields can receive the same quote.
        if (query.stopLimit.isEmpty() || query.stopLimit == 0.0.formatNumber(scale, false)) {
            query.stopLimit = price
        }
    }

    override fun updateQuery(q: NewOrderQuery) {
        super.updateQuery(q)
        // A replaced query gets its empty or zero prices filled again.
        onActivated()
    }

    override fun refreshView() {
        // Buys show quantityBuffer as available, and sells show sessionIds.
        query.available = if (operation == NewOrderOperation.BUY) quantityBuffer else sessionIds
        // The same `query` object is sent each time, so receivers see the current state of the
        // shared instance.
        stateHolder.trySend(query)
    }
}
