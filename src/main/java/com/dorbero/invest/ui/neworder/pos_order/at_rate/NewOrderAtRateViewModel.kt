/*
 * Computes the lower price bound and the sum and total that an at-rate order form shows, working
 * on the `query` object it shares with its base class. `refreshData` sets `query.lowerBound` from
 * the instrument's offering price and clears `amountMode`. It then asks the base class for
 * commission and buy/sell data. `refreshView` needs `secModel` to be loaded. It writes `sum`,
 * `total` and `available` back into `query` and pushes `query` to `stateHolder`.
 */
package com.dorbero.invest.ui.neworder.pos_order.at_rate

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

/**
 * `calculator` is the only dependency kept by this class, and only `refreshView` uses it. The base
 * constructor receives `scode` before `ccode`, the reverse of this constructor's order.
 */
class NewOrderAtRateViewModel(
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
    ccs, storageService, serverFlow, serviceFlow, transport, accountService, investSettings,
    marketInstrumentService, tradeSettingService, marketService, marketStreamService, operation, scode, ccode
) {

    /** Если установлен, сумма берётся из запроса без пересчёта */
    var amountMode = false

    override fun onStart() {
        super.onStart()
    }

    override fun refreshData() {
        // A missing price and a parsed price of zero both end up as 0.0, and that value selects
        // the 100.0 bound. A parsed price of 250.5 becomes the bound unchanged.
        val price = instrument?.posOfferingPrice?.parseDouble() ?: 0.0
        query.lowerBound = if (price == 0.0) {
            100.0
        } else {
            price
        }
        // Clearing the flag makes the next `refreshView` recompute the volume from the quantity
        // instead of reusing `query.sum`.
        amountMode = false
        requestLimitCommission()
        requestBuySell(true)
    }

    override fun updateQuery(q: NewOrderQuery) {
        super.updateQuery(q)
    }

    override fun refreshView() {
        // Until `secModel` is available nothing is recalculated or sent, so the form keeps its
        // previous state.
        val model = secModel ?: return
        query.apply {
            val fee = amount
            // In amount mode the volume is the sum already in the query. Otherwise it is
            // `calcVolume` at a fixed 100.0 for the entered quantity, multiplied by the lot size.
            val vol =
                if (amountMode) sum.parseDouble() else calculator.calcVolume(
                    model,
                    100.0,
                    quantity.toDouble()
                ) * model.sec.lot
            // `amount` is added as the fee, so a volume of 1000.0 with an amount of 5.0 gives a
            // total of 1005.0, formatted to two decimals.
            val total = vol + fee
            available = quantityBuffer
            // The sum is stored as the raw Double text, for example "1000.0", so amount mode
            // parses that same value back on the next pass.
            sum = "$vol"
            this.total = total.formatNumber(2, false)
            stateHolder.trySend(this)
        }
    }
}
