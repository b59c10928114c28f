/*
 * Drives the limit-order tab of the new-order screen on top of the shared base view model. It
 * classifies the instrument once at construction. It fills an empty price field with the latest
 * non-zero market price whenever the tab starts or receives a new query. It also recomputes the
 * displayed total and availability before pushing the query to stateHolder.
 */
package com.dorbero.invest.ui.neworder.order.limit

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemViewModel
import com.dorbero.invest.ui.neworder.base.NewOrderQuery

import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.formatNumber
import unnamed.parseDouble

class NewOrderLimitViewModel(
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

    /**
     * True for bonds, shares, ETFs, metals and instruments flagged isCurrencyMoex; false for other
     * types or when there is no instrument.
     */
    val isExchangeTraded: Boolean

    var initialFill = true

    init {
        val instrumentType = instrument?.let {
            when {
                it.instrumentType == MarketInstrumentType.Bonds -> true
                it.instrumentType == MarketInstrumentType.Shares -> true
                it.instrumentType == MarketInstrumentType.ETF -> true
                it.instrumentType == MarketInstrumentType.Metals -> true
                it.isCurrencyMoex -> true
                else -> false
            }
        }
        isExchangeTraded = instrumentType ?: false
    }

    override fun onStart() {
        super.onStart()
        onActivated()
    }

    /**
     * Requests the limit-order commission first, then the buy/sell data.
     */
    override fun refreshData() {
        requestLimitCommission()
        requestBuySell(true)
    }

    override fun onActivated() {
        val ccode = instrument?.ccode ?: ""
        val scode = instrument?.scode ?: ""
        val scale = instrument?.secModel?.sec?.scale ?: 2
        // The price counts as empty when it is blank or equals zero formatted at the instrument
        // scale, e.g. "0.00" for scale 2; any other text, including a price the user entered, is
        // kept.
        if (query.editablePrice.isEmpty() || query.editablePrice ==
            0.0.formatNumber(scale = scale)
        ) {
            // A buy defaults to the offer side of the market stream and a sell to the bid side.
            val key = if (operation == NewOrderOperation.BUY) "offer" else "bid"
            val lastPrice =
                marketStreamService.findFirstNonZeroDouble(
                    ccode,
                    scode,
                    key
                )?.toString().orEmpty()
            // When no non-zero price is found, the field shows formatted zero, so the emptiness
            // check above still matches on the next activation.
            query.editablePrice = if (lastPrice.isEmpty()) {
                0.0.formatNumber(scale = scale)
            } else {
                lastPrice
            }
        }
    }

    override fun updateQuery(query: NewOrderQuery) {
        // Runs after the base update so that the default price is applied to the newly stored
        // query.
        super.updateQuery(query)
        onActivated()
    }

    override fun refreshView() {
        // A buy adds the order amount to the current sum and a sell subtracts it, e.g. a sum of
        // 1000 and an amount of 50 give 1050.00 or 950.00.
        val correctAmount = if (operation == NewOrderOperation.BUY) query.amount else query.amount * -1
        val newTotal = query.sum.parseDouble() + correctAmount

        // Availability shows quantityBuffer for a buy and sessionIds for any other operation.
        query.available = if (operation == NewOrderOperation.BUY) quantityBuffer else sessionIds
        query.total = newTotal.formatNumber(scale = 2)
        stateHolder.trySend(query)
    }
}
