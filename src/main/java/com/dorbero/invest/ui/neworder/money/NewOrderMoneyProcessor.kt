/*
 * Keeps the working state of a money-based new order and publishes it as NewOrderMoneyPosition
 * snapshots. Quotes enter through onQuote, which updates the market price, seeds the limit price
 * once, asks the transport for a commission estimate through requestCommission and then calls
 * sendPosition. The price, quantity and amount getters read the mutable fields on every call.
 * Callers therefore set moneyAmount, lotSize, lotMode, orderType or limitPrice first and then
 * trigger a send. Snapshots go out on a conflated broadcast channel, so a slow subscriber sees
 * only the newest one.
 */
package com.dorbero.invest.ui.neworder.money

import com.solnerix.basekmmcore.quikmessages.inmessages.common.FxQuote
import com.solnerix.basekmmcore.quikmessages.outmessages.investor.AskCalcCommission
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.neworder.NewOrderType

import com.solnerix.basekmmcore.subscriptionservice.applyScale
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import unnamed.formatNumber

class NewOrderMoneyProcessor(
    val operation: NewOrderOperation,
    val instrument: MarketInstrument?,
    val ucode: String,
    val account: String,
    val transport: IBaseTransport
) {
    var moneyAmount = 0.0                   //начальная сумма для расчета кол-ва бумаг
    var marketPrice = 0.0                   //рыночная цена (бид|оффер)
    var limitPrice = 0.0                    //лимитная цена
    var quoteId: Long = 0                   //текущий котировочный Id
    var commissionBase: Double = 0.0        //базовая комиссия
    /**
     * For a buy this is money, and sendPosition divides it by the price; for a sell it is already
     * a quantity of securities.
     */
    var cash = 0.0                          // наличие денег или бумаг
    var lastLimitPrice = 0.0                //последняя лимитная цена для расчета комиссии
    var lotSize: Double = 1.0               //начальный лот
    var lotCount: Int = 1
    var orderType: NewOrderType = NewOrderType.MARKET
    /**
     * Starts at 1.0, so in market mode a first request whose quantity is exactly 1.0 is skipped
     * until the quantity changes.
     */
    var lastQuantity: Double = 1.0
    var commissionRequestId = -1L
    var commissionCurrency = ""
    var note = ""
    var quoteQty: Long = 1
    var lotMode = true                       //признак мода работы

    val orderSender = ConflatedBroadcastChannel<NewOrderMoneyPosition>()

    /**
     * Face unit of the security, falling back to its trade currency, or empty when the instrument
     * or its security is missing.
     */
    val faceUnit: String = instrument?.secModel?.sec?.let {
        it.faceUnit ?: it.tradeCurrency
    } ?: ""

    val tradeCurrency: String = instrument?.let { instr ->
        instr.secModel?.let { model ->
            model.sec?.tradeCurrency
        }
    } ?: ""

    /**
     * Skips the network request when nothing that affects commission has changed. For market
     * orders only the quantity counts; for limit orders both the quantity and the limit price
     * count. In those cases it just republishes the current position.
     */
    fun requestCommission() {
        val qty = lastQuantity
        val quantity = quantity
        if (qty == quantity && orderType == NewOrderType.MARKET) {
            sendPosition()
            return
        }
        if (lastLimitPrice == limitPrice && lastQuantity == quantity &&
            orderType == NewOrderType.LIMIT
        ) {
            sendPosition()
            return
        }
        val firmID = instrument?.secModel?.classModel?.tradeClass?.firmID ?: ""
        val ccode = instrument?.ccode ?: ""
        val scode = instrument?.scode ?: ""
        // Quantity is truncated to Int, so 2.9 units are sent as 2; the side is B for a buy and S
        // for any other operation.
        val ask = AskCalcCommission(
            price,
            this.quantity.toInt(),
            firmID,
            0,
            ccode,
            scode,
            ucode,
            if (operation == NewOrderOperation.BUY) "B" else "S"
        )
        ask.limitKind = 0
        // Stores the request id, or -1 when send returns null, then records the inputs so that an
        // identical next call is skipped.
        commissionRequestId = transport.send(ask) ?: -1
        lastQuantity = quantity
        lastLimitPrice = limitPrice
    }

    val price get() = if (orderType == NewOrderType.MARKET) marketPrice else limitPrice

    //комиссия
    val countNewCommission: (Double, String) -> Double = { commission, commissionCurrency ->
        when {
            // Returns the base commission unchanged unless it is zero or there is no current
            // price; in either of those cases it returns 0.0.
            commission == 0.0 -> 0.0
            price != 0.0 -> commission
            else -> 0.0
        }
    }

    val secModel: SecModel?
        get() = instrument?.secModel

    //рассчитываем количество ЦБ в заявке
    val quantity: Double
        get() {
            var result = 0.0
            // A zero price gives 0.0. In lot mode the quantity is the lot size; otherwise money is
            // divided by price, e.g. 1000 / 250 = 4.0.
            if (price != 0.0) {
                result = if (lotMode) lotSize else moneyAmount / price
            }
            return result
        }

    //рассчитываем сумму в заявке
    val amount: Double
        get() {
            var result = 0.0
            // In lot mode the amount is lotSize * price, e.g. 10 * 25 = 250.0; in money mode it is
            // the entered moneyAmount.
            if (price != 0.0) {
                result = if (lotMode) lotSize * price else moneyAmount
            }
            return result
        }

    //обработка котировок
    fun onQuote(quote: FxQuote) {
        // A sell is priced from the quote's buy side and a buy from its sell side; the raw value
        // is scaled by the security's scale, or by 2 when that is unknown.
        val value = if (operation == NewOrderOperation.SELL) quote.buyQuote else quote.sellQuote
        val scale = secModel?.sec?.scale ?: 2
        val newPrice = value.applyScale(scale)
        quoteQty = quote.qty
        // Non-positive prices are ignored entirely, leaving the prices, the quote id and the
        // commission state untouched.
        if (newPrice > 0.0) {
            marketPrice = newPrice
            // The limit price is seeded only while it is still zero, so later quotes never
            // overwrite a limit price that is already set.
            if (limitPrice == 0.0) {
                limitPrice = newPrice
            }
            quoteId = quote.qid
            requestCommission()
            sendPosition()
        }
    }

    fun sendPosition() {
        val commission = countNewCommission(commissionBase, commissionCurrency)
        // For a buy this is how many units the cash buys at the current price, e.g. 1000 / 250 =
        // 4.0; for a sell, cash already is the holding.
        val quantity: Double = if (operation == NewOrderOperation.BUY) {
            if (price == 0.0) 0.0 else cash / price
        } else {
            cash
        }
        // The displayed quantity and amount come from the getters and are formatted to two
        // decimals, with infinite values shown as 0.
        val position =
            NewOrderMoneyPosition(
                instrument?.ccode ?: "",
                instrument?.scode ?: "",
                ucode,
                account,
                (secModel?.sec?.faceUnit ?: secModel?.sec?.tradeCurrency ?: "").formatCurrency(),
                quantity,
                marketPrice * (quantity.toInt()),
                lotCount,
                instrument?.name ?: "",
                marketPrice,
                limitPrice,
                cash,
                if (operation == NewOrderOperation.BUY) tradeCurrency else faceUnit,
                quoteId,
                lotSize.toLong(),
                if (operation == NewOrderOperation.BUY) "B" else "S",
                (if (this.quantity.isInfinite()) 0.0 else this.quantity).formatNumber(scale = 2),
                (if (amount.isInfinite()) 0.0 else amount).formatNumber(scale = 2),
                commission.formatNumber(scale = 2),
                note,
                quoteQty,
                orderType
            )
        // trySend does not suspend, and the conflated channel replaces any snapshot that has not
        // yet been read.
        orderSender.trySend(position)
    }
}
