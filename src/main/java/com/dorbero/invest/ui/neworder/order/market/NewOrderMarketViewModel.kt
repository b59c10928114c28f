/*
 * Drives the market-order screen for one instrument and keeps its order query priced from live
 * data. Unless the instrument is a placement, onStart sends StartQuote for the class and security
 * pair. Each matching Quotes update replaces the cached book, reprices the query, re-requests
 * limit, commission and buy/sell data, then republishes. Prices come from repo stream parameters,
 * the previous price for open auctions, or a walk through the cached book. refreshView derives a
 * signed total and pushes the query to stateHolder.
 */
package com.dorbero.invest.ui.neworder.order.market

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Quote
import com.solnerix.basekmmcore.quikmessages.inmessages.common.QuoteLine
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Quotes
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StartQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.common.StopQuote
import com.solnerix.basekmmcore.storageservice.IStorageService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.subscriptionservice.applyScale
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.subscriptionservice.onNewState
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.solnerix.gpbkmmcore.services.utils.UtilCalculator
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.base.BaseNewOrderItemViewModel
import java.util.TreeMap
import kotlinx.coroutines.flow.onEach
import unnamed.MarketService
import unnamed.MarketStreamService
import unnamed.formatNumber
import unnamed.toDoubleValue
import unnamed.roundTo

class NewOrderMarketViewModel(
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
    scode: String,
    private val classCode: String,
) : BaseNewOrderItemViewModel(
    ccs, storageService, serverFlow, serviceFlow, transport, accountService, investSettings,
    marketInstrumentService, tradeSettingService, marketService, marketStreamService, operation, scode, classCode
) {
    private val repoMarketInfo = investSettings.settings.repoMarketInfo

    /**
     * True for bonds, shares, ETF and metals; any other type falls back to isCurrencyMoex, and a
     * null instrument gives false.
     */
    val isStandardInstrument = when (instrument?.instrumentType) {
        MarketInstrumentType.Bonds,
        MarketInstrumentType.Shares,
        MarketInstrumentType.ETF,
        MarketInstrumentType.Metals,
        -> true
        else -> instrument?.isCurrencyMoex ?: false
    }

    /**
     * Starts as an empty Quote, so updatePrices walks no levels and leaves the query price
     * untouched until the first matching book arrives.
     */
    private var quote: Quote = Quote()

    val classNegDealList = investSettings.settings.classNegDealList

    override fun onStart() {
        super.onStart()

        // Placements never subscribe to quotes; refreshData prices them from the offering price
        // instead.
        if (instrument?.instrumentType != MarketInstrumentType.Placement) {
            transport.send(StartQuote(classCode, scode))
            serverFlow
                .onPublish(Quotes::class)
                ?.onNewState()
                ?.onEach {
                    // Quotes holds books keyed by the combined class and security code, so updates
                    // for other instruments are skipped.
                    val newQuote = it.quotes[makeCSCode(classCode, scode)]
                    if (newQuote != null) {
                        quote = newQuote
                        // Prices are updated before the follow-up requests so those requests see
                        // the new book price.
                        updatePrices()
                        requestLimitCommission()
                        requestBuySell(true)
                        refreshView()
                    }
                }
                ?.collect(scope)
        }

    }

    override fun onStop() {
        super.onStop()
        transport.send(StopQuote(classCode, scode))
    }

    /**
     * Reprices first so the commission request works from the current book price.
     */
    override fun requestCommission() {
        updatePrices()
        super.requestCommission()
    }

    override fun refreshData() {
        val sec = secModel
        if (sec != null) {
            if (instrument?.instrumentType == MarketInstrumentType.Placement) {
                val price = instrument?.idea?.offeringPrice?.ifEmpty { "0" }?.toDouble() ?: 0.0
                query.price = (calculator.calcVolume(sec, price, 1.0)).formatNumber()
            } else {
                updatePrices()
            }

            requestLimitCommission()
            requestBuySell(true)
        }
    }

    override fun refreshView() {
        // A buy adds amount and a sell subtracts it before the sum is added: amount 1000 with sum
        // "15" gives 1015 for a buy and -985 for a sell.
        val total =
            (if (operation == NewOrderOperation.BUY) query.amount else -query.amount) + query.sum.toDoubleValue()
        // Buys show quantityBuffer as available; any other operation shows sessionIds.
        query.available = if (operation == NewOrderOperation.BUY) quantityBuffer else sessionIds
        query.total = total.formatNumber(2, false)
        stateHolder.trySend(query)
    }

    private fun updatePrices() {
        // Repo classes take the "offer" stream parameter when buying and "bid" otherwise, falling
        // back to 0.0 when it is absent.
        if (isRepoClass) {
            val tmpSecModel = secModel
            if (tmpSecModel != null) {
                val price = when (operation) {
                    NewOrderOperation.BUY -> marketStreamService.findParamDouble(tmpSecModel, { true }, "offer")
                    else -> marketStreamService.findParamDouble(tmpSecModel, { true }, "bid")
                } ?: 0.0
                query.price = price.formatNumber()
            }
        } else {
            if (instrument?.isOpenAuction == true) {
                val itemPrevPrice = instrument?.prevPrice
                // The yield string has its trailing percent symbol stripped; a null instrument
                // gives an empty profit.
                query.profit = (instrument?.getYield(true) ?: "").replace(" ${CurrencyType.PERCENT.symbol}", "")
                query.price = itemPrevPrice?.formatNumber() ?: ""
            } else {
                val quoteType = when (operation) {
                    NewOrderOperation.BUY -> QuoteLine.BUY
                    else -> QuoteLine.SELL
                }

                // A buy keeps only levels with sell volume and a sell keeps only levels with buy
                // volume. The TreeMap orders levels by ascending key, and the list is reversed for
                // SELL so the walk starts at the highest key.
                val quoteLinesTreeMap = TreeMap(quote.lines.filter { if (quoteType == QuoteLine.BUY) it.value.sell > 0 else it.value.buy > 0 })
                val quoteLines = quoteLinesTreeMap.toList().let {
                    if (operation == NewOrderOperation.SELL) it.reversed()
                    else it
                }

                // Walk the book level by level until the requested quantity is covered
                var totalQuantity = 0L
                for (line in quoteLines) {
                    totalQuantity += if (quoteType == QuoteLine.BUY) line.second.sell else line.second.buy
                    // Uses the security's scale, or 2 when secModel or its sec is missing.
                    val price = line.first.applyScale(secModel?.sec?.scale ?: 2)
                    query.profit = roundTo((if (quoteType == QuoteLine.BUY) line.second.sellYield else line.second.buyYield).toDouble(), 2).formatNumber()

                    query.price = price.formatNumber()

                    query.editablePrice = price.formatNumber()

                    // Stops at the first level whose running total covers the quantity. With asks
                    // of 5 at 100 and 10 at 101 and a quantity of 8, the total is 5 after 100 and
                    // 15 after 101, so the price is 101. A quantity of 0 stops at the first level,
                    // and a book that never covers the quantity leaves the last level's values.
                    if (totalQuantity >= query.quantity) {
                        break
                    }
                }
            }
        }
    }
}
