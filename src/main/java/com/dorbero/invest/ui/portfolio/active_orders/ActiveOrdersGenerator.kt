/*
 * Turns orders paired with their market instruments into display data for the active orders
 * screen. generateItems sorts raw entries into titled sections. createPosOrderItem and
 * createStopOrderItem each read one order and its instrument, format its volume, price, quantity
 * and time, and fetch localized labels to fill an ActiveOrderItem. Services come from the global
 * Koin container when the generator is built, so Koin must already be started.
 */
package com.dorbero.invest.ui.portfolio.active_orders

import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.POSOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegDealOrder
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.Order
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.StopOrder
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import com.solnerix.gpbkmmcore.services.orders.BaseOrderWithInstrument
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import com.dorbero.invest.R
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.portfolio.active_orders.recycler.effectiveCondPrice
import org.koin.core.context.GlobalContext
import unnamed.AndroidUtils
import unnamed.BondType
import unnamed.DecimalConverter
import unnamed.formatDate
import unnamed.instrumentType
import unnamed.toStateText
import unnamed.toTimestamp
import java.text.SimpleDateFormat

class ActiveOrdersGenerator {

    /**
     * Resolved eagerly from the global Koin container at construction, which fails if Koin is not
     * started or lacks a binding; only bitmapStorage waits until first use.
     */
    val accountService: IAccountService = GlobalContext.get().get()
    val marketInstrumentService: IMarketInstrumentService = GlobalContext.get().get()
    val tradeSettingsService: ITradeSettingsService = GlobalContext.get().get()
    val bitmapStorage by lazy { GlobalContext.get().get<BitmapStorage>() }
    private val mainStringGetter: MainStringGetter = GlobalContext.get().get()

    fun createPosOrderItem(instrument: BaseOrderWithInstrument): ActiveOrderItem {
        // The caller must pass a POS order; any other baseOrder type makes this cast throw
        // ClassCastException.
        val posOrder = instrument.baseOrder as POSOrder
        val faceUnit = instrument.instrument?.currencyType?.symbol
        // Scale defaults to 0 here but to 2 in the stop order builder.
        val scale = instrument.instrument?.secModel?.sec?.scale ?: 0
        val imageBase64 = instrument.instrument?.base64Image ?: ""
        val instrumentImage = bitmapStorage.toBitmap(imageBase64)
        val instrumentName = instrument.instrument?.secModel?.sec?.sname ?: ""
        // Operation 0 means buy; any other value is shown as a sale and also sets isSell.
        val operationName =
            if (posOrder.operation == 0) {
                R.string.order_op_buy
            } else R.string.order_op_sale
        val operationLabel = AndroidUtils.getString(operationName)
        val accountName = " \u2022 ${accountService.getAccountName(posOrder.ucode)}"

        val volumeText = AndroidUtils.formatNumber(DecimalConverter.round(posOrder.volume, 2), 2, false) + " " + faceUnit

        // qtime goes through its string form and HistoryItem's formatTime before toTimestamp, and
        // the row shows the time first, then the date as dd.MM.yyyy.
        val dateStr = with(HistoryItem) { posOrder.qtime.toString().formatTime() }
        val timeStr1 = dateStr.toTimestamp()
        val dateTimeText =
            "${timeStr1}, ${
                posOrder.qdate.formatDate("dd.MM.yyyy")
            }"

        // Quantity is shown in units, lots times lot size, using 1 when the lot size is unknown;
        // for example 3 lots of 10 show as 30.
        val quantityText = AndroidUtils.formatNumber(posOrder.qty * (instrument.instrument?.secModel?.sec?.lot ?: 1),0,false)
        // Bonds are priced in percent; otherwise the trade currency symbol, then the face unit
        val currency =
            instrument.instrument?.secModel?.let { secModel ->
                if (secModel.instrumentType() !is BondType) {
                    CurrencyType.entries.find { curr ->
                        curr.name == secModel.sec.tradeCurrency
                    }?.symbol ?: secModel.sec.faceUnit ?: ""
                } else {
                    CurrencyType.PERCENT.symbol
                }
            } ?: faceUnit

        // POS rows set both isDealOrder and isPosOrder, while isStopOrder stays false.
        return ActiveOrderItem(posOrder.number, posOrder.ccode, posOrder.scode).apply {
            isDealOrder = true
            operation = posOrder.operation
            this.instrumentImage = instrumentImage
            this.instrumentName = instrumentName
            this.operationLabel = operationLabel
            this.accountName = accountName
            this.volumeText = volumeText
            this.dateTimeText = dateTimeText
            this.isSell = posOrder.operation != 0
            this.isPosOrder = true
            typeLabel = AndroidUtils.getString(R.string.order_type_pos)
            // The stored price is converted by fromScaled with the security's scale, then always
            // shown with 2 fraction digits whatever that scale is.
            priceText =
                "${AndroidUtils.formatNumber(DecimalConverter.fromScaled(posOrder.price, scale), 2, false)} $currency"
            statusLabel = AndroidUtils.getString(R.string.order_status_pending)
            // Metals get a plural-aware unit word for qty, and other instruments get a fixed
            // pieces suffix; the number before it stays qty times lot size in both cases.
            this.quantityText = quantityText + (if(isMetals(instrument.instrument))
                " ${AndroidUtils.getQuantityString(R.plurals.quantity,posOrder.qty.toInt())}"
            else " шт.")
            sourceLabel = AndroidUtils.getString(R.string.quick)
            statusText =
                posOrder.state.toStateText(
                    false,
                    false,
                )
            state = posOrder.state
        }
    }

    /**
     * Same precondition as the POS builder, but for StopOrder. Bonds show percent as the price
     * unit, the name comes from the instrument rather than the security, and scale defaults to 2.
     */
    fun createStopOrderItem(instrument: BaseOrderWithInstrument): ActiveOrderItem {
        val stopOrder = instrument.baseOrder as StopOrder
        val instType = instrument.instrument?.instrumentType

        val faceUnit =
            if (instType == MarketInstrumentType.Bonds) {
                "%"
            } else {
                instrument.instrument?.currencyType?.symbol
            }
        val scale = instrument.instrument?.secModel?.sec?.scale ?: 2
        val imageBase64 = instrument.instrument?.base64Image ?: ""
        val instrumentImage = bitmapStorage.toBitmap(imageBase64)
        val instrumentName = instrument.instrument?.name ?: ""
        val operationCode = stopOrder.condition2

        // condition2 equal to 1 marks a sale; every other value, including 0, is treated as a buy.
        val operationName =
            if (operationCode == 1) {
                R.string.order_op_sale
            } else {
                R.string.order_op_buy
            }
        val operationLabel = AndroidUtils.getString(operationName)
        val accountName = " \u2022 ${accountService.getAccountName(stopOrder.ucode)}"

        // Unlike the POS builder, the volume is formatted as stored, without rounding, and the
        // unit falls back to an empty string.
        val volumeText =
            AndroidUtils.formatNumber(stopOrder.volume, 2,false) +
                " ${instrument.instrument?.currencyType?.symbol ?: ""}"

        val dateStr = with(HistoryItem) { stopOrder.qtime.toString().formatTime() }
        val timeStr1 = dateStr.toTimestamp()
        val dateTimeText =
            "${timeStr1}, ${
                stopOrder.qdate.formatDate("dd.MM.yyyy")
            }"


        // Type 9 counts as market only when it has no condition price: type 9 with condPrice 0 is
        // market, and with condPrice 500 it is limit. Any other type is market only if it equals
        // 1.
        val isMarketType =
            if (stopOrder.stopOrderType == 9) stopOrder.condPrice == 0L else stopOrder.stopOrderType == 1
        // For metals the raw qty is shown without lot multiplication, so the number matches the
        // plural form chosen below.
        val quantityText =
            if (instrument.instrument?.instrumentType == MarketInstrumentType.Metals) {
                stopOrder.qty.toString()
            } else {
                AndroidUtils.formatNumber((instrument.instrument?.secModel?.sec?.lot?:1) * stopOrder.qty,0,false)
            }
        // Market rows take effectiveCondPrice, and limit rows take the order's own condition
        // price.
        val priceValue =
            if (isMarketType) {
                stopOrder.effectiveCondPrice()
            } else {
                stopOrder.condPrice
            }
        // The price keeps as many fraction digits as the scale, unlike the POS row's fixed 2.
        val priceText =
            DecimalConverter.fromScaled(priceValue, scale).let {
               AndroidUtils.formatNumber(it,scale,false)
            } +
                " $faceUnit"

        // Stop rows leave operation, state, statusText, isDealOrder and isCancellable at their
        // defaults.
        return ActiveOrderItem(stopOrder.number, stopOrder.ccode, stopOrder.scode).apply {
            isStopOrder = true
            this.instrumentImage = instrumentImage
            this.instrumentName = instrumentName
            this.operationLabel = operationLabel
            this.accountName = accountName
            this.volumeText = volumeText
            this.dateTimeText = dateTimeText
            isSell = stopOrder.condition2 == 1
            isPosOrder = false
            typeLabel =
                AndroidUtils.getString(
                    if (isMarketType) R.string.order_type_market else R.string.order_type_limit
                )
            this.priceText = priceText
            statusLabel = AndroidUtils.getString(R.string.order_status_pending)
            sourceLabel = AndroidUtils.getString(R.string.quick)
            this.quantityText = quantityText + (if(isMetals(instrument.instrument))
                " ${AndroidUtils.getQuantityString(R.plurals.quantity,stopOrder.qty.toInt())}"
            else " шт.")
        }
    }

    /**
     * Search results in the sections of the active orders screen, each section under its header;
     * empty sections are left out.
     */
    fun generateItems(orders: ArrayList<Any>): List<Any> {
        // Entries that are not BaseOrderWithInstrument are dropped, as is any whose baseOrder is
        // none of the four kinds below.
        val baseOrders = orders.filterIsInstance<BaseOrderWithInstrument>()
        // The pair order sets the section order. The result is a flat list mixing header strings
        // and raw entries; for example, two plain orders and one POS order give [order header, o1,
        // o2, POS header, p1].
        return listOf(
            R.string.active_orders_order_header to baseOrders.filter { it.baseOrder is Order },
            R.string.active_orders_negative_header to baseOrders.filter { it.baseOrder is NegDealOrder },
            R.string.active_orders_pos_header to baseOrders.filter { it.baseOrder is POSOrder },
            R.string.active_orders_stop_order_header to baseOrders.filter { it.baseOrder is StopOrder },
        ).filter { it.second.isNotEmpty() }
            .flatMap { (header, items) -> listOf(AndroidUtils.getString(header)) + items }
    }

    companion object {
          /**
           * Returns a negative, zero or positive value by comparing dates first, and times only on
           * a tie. Both are turned into text and parsed back, and SimpleDateFormat.parse throws
           * ParseException on text it can't read.
           */
          @JvmStatic
          fun compareDateTime(date1: Int, date2: Int, time1: Int, time2: Int): Int {
            val sdf = SimpleDateFormat("dd.MM.yyyy")
            val date1Formatted = sdf.parse(date1.formatDate("dd.MM.yyyy"))
            val date2Formatted = sdf.parse(date2.formatDate("dd.MM.yyyy"))

            val cmp = date1Formatted.compareTo(date2Formatted)
            if (cmp != 0) return cmp

            // Times are parsed with an HH:mm:ss pattern, so the formatTime and toTimestamp output
            // must have that shape.
            val hhmmss = SimpleDateFormat("HH:mm:ss")
            val time1Formatted = with(HistoryItem) { time1.toString().formatTime() }.toTimestamp()
            val time2Formatted = with(HistoryItem) { time2.toString().formatTime() }.toTimestamp()

            val parsedTime1 = hhmmss.parse(time1Formatted)
            val parsedTime2 = hhmmss.parse(time2Formatted)

            return parsedTime1.compareTo(parsedTime2)
        }

        /**
         * A null instrument counts as not metals.
         */
        @JvmStatic
        fun isMetals(instrument: MarketInstrument?): Boolean {
            return instrument?.instrumentType == MarketInstrumentType.Metals
        }
    }
}
