/*
 * Prepares an order at a chosen price: it fills in the price from live quotes and computes the
 * order sum and total for display. refreshData first works out a per-unit volume for bonds at the
 * entered price and turns manual-amount mode off. It then requests limit and commission data and
 * buy/sell data. refreshView builds sum and total from the query and sends the query to
 * stateHolder. onStart and updateQuery both re-run the price prefill in onActivated.
 */
package com.dorbero.invest.ui.neworder.pos_order.at_price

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
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemViewModel
import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.formatNumber
import unnamed.parseDouble

class NewOrderAtPriceViewModel(
    ccs: ICoroutineContextService,
    storageService: IStorageService,
    serverFlow: ServerFlow,
    serviceFlow: ServiceFlow,
    transport: IBaseTransport,
    accountService: IAccountService,
    investSettings: IInvestAppInfoService,
    marketInstrumentService: IMarketInstrumentService,
    tradeSettingService: ITradeSettingsService,
    private val calculator: UtilCalculator,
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

    /**
     * For bonds, holds the calculator's volume for one unit at the entered price, and refreshView
     * uses it in place of the price; it stays 0.0 until refreshData runs.
     */
    var volume = 0.0
    /**
     * When true, refreshView keeps the sum the user typed instead of computing it; refreshData
     * always resets it to false.
     */
    var manualAmount = false
    /**
     * Evaluated once at construction, so it stays false if secModel is null at that point.
     */
    val isBond = secModel?.sec?.type == 2

    override fun onStart() {
        super.onStart()
        onActivated()
    }

    override fun refreshData() {
        val secModel = secModel ?: return
        if (isBond) {
            volume = calculator.calcVolume(
                secModel,
                query.editablePrice.parseDouble(),
                1.0
            )
        }
        manualAmount = false
        requestLimitCommission()
        requestBuySell(true)
    }

    override fun onActivated() {
        // Falls back to two decimals so the zero-price check compares against the same formatting
        // a zero price would have.
        val scale = secModel?.sec?.scale ?: 2
        // Prefill an empty or zero price with the best offer (buy) or bid (sell)
        if (query.editablePrice.isEmpty() || query.editablePrice == formatNumber(0.0, scale, false)) {
            // If no nonzero quote is found or its text is empty, the instrument's offering price
            // is used, and an empty string if that is also missing.
            query.editablePrice = marketStreamService.findFirstNonZeroDouble(
                instrument?.ccode ?: "",
                instrument?.scode ?: "",
                if (operation == NewOrderOperation.BUY) "offer" else "bid"
            )?.toString()?.ifEmpty { instrument?.posOfferingPrice ?: "" } ?: instrument?.posOfferingPrice ?: ""
        }
    }

    override fun updateQuery(query: NewOrderQuery) {
        super.updateQuery(query)
        onActivated()
    }

    override fun refreshView() {
        // Sell amounts are negated; e.g. amount 100, price 10, quantity 3, lot 1 gives a buy total
        // of 130 and a sell total of -70.
        var buyAmount = if (operation == NewOrderOperation.BUY) query.amount else query.amount * -1
        val price = if (isBond) volume else query.editablePrice.parseDouble()
        // The lot falls back to 0, so without a security the computed sum is 0.
        val sum = if (manualAmount) query.sum.parseDouble() else
            price * query.quantity * (secModel?.sec?.lot ?: 0)
        buyAmount += sum
        query.available = quantityBuffer
        // The sum is stored unformatted through toString, while the total is formatted to two
        // decimals.
        query.sum = sum.toString()
        query.total = formatNumber(buyAmount, 2, false)
        query.upperBound = 1.0
        stateHolder.trySend(query)
    }
}
