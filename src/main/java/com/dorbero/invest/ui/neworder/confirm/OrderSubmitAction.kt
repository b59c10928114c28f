/*
 * Every order field comes from the fragment's view model, mainly newOrderData and getInstrument(),
 * and the message goes out through its transportService. Two pieces of view model state are
 * written: awaitingOrderConfirm before sending and limitKindCode after. Each call sends at most
 * one message.
 */
package com.dorbero.invest.ui.neworder.confirm

import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewPOSOrder
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.neworder.NewOrderType
import unnamed.toDoubleValue

/**
 * The message sent depends first on the instrument type, then on the order type. limitKindCode
 * records which kind was sent, from 0 for placement to 5 for the two position order types. Run by
 * the trade-access service once access is granted (NewOrderConfirmClickListener).
 */
class OrderSubmitAction(
    private val instrument: MarketInstrument,
    private val fragment: NewOrderConfirmFragment,
) : Function0<Unit> {
    override fun invoke() {
        if (instrument.instrumentType == MarketInstrumentType.Placement) {
            fragment.viewModel.apply {
                // With no instrument idea, the method returns before setting awaitingOrderConfirm
                // or limitKindCode, and nothing is sent.
                val investIdea = getInstrument()?.idea ?: return
                // This is set before send, so the flag is already true when the order goes out.
                awaitingOrderConfirm = true
                transportService.send(NewOrder().apply {
                    account = newOrderData.account
                    clientCode = newOrderData.ucode
                    scode = investIdea.secCode
                    ccode = investIdea.classCode
                    // Placement takes its price from the idea's offering price rather than the
                    // form, and is still flagged with isMarket = 1.
                    price = investIdea.offeringPrice
                    isMarket = 1
                    // Quantity goes out as a string here, unlike the position order below, which
                    // sends it as a Long.
                    quantity = newOrderData.quantity.toString()
                    sell = newOrderData.lotSize
                    immcancel = ""
                    settlecode = investIdea.settleCode
                    underwritercode = investIdea.underwriterCode
                    comment = accountService.getInvestSettings().orderComment
                })
                limitKindCode = 0
            }
            // This return keeps placement instruments out of the order-type dispatch below.
            return
        }
        fragment.viewModel.apply {
            // This is set once for every non-placement order type before dispatching.
            awaitingOrderConfirm = true

            when (newOrderType) {
                NewOrderType.MARKET -> {
                    createNewOrder().apply {
                        // Market orders ignore the entered price and send "0.0" with isMarket = 1.
                        price = "0.0"
                        isMarket = 1
                        transportService.send(this)
                    }
                    limitKindCode = 1
                }
                NewOrderType.LIMIT -> {
                    createNewOrder().apply {
                        // Spaces are stripped from the entered price, so "1 250.50" is sent as
                        // "1250.50", with isMarket = 0.
                        price = newOrderData.editablePrice.replace(" ", "")
                        isMarket = 0
                        transportService.send(this)
                    }
                    limitKindCode = 2
                }
                NewOrderType.STOP_LIMIT -> {
                    // The security scale sets the decimals for the prices below. It falls back to
                    // 2 if the instrument, its secModel or its sec is null.
                    val scale = getInstrument()?.secModel?.sec?.scale ?: 2
                    createNewStopOrder().apply {
                        date = newOrderData.priceDecimals
                        price = newOrderData.editablePrice.format(scale).toDoubleValue()
                        stopPrice = newOrderData.stopLimit.format(scale).toDoubleValue()
                        transportService.send(this)
                    }
                    limitKindCode = 3
                }
                NewOrderType.TAKE_PROFIT -> {
                    createNewStopOrder().apply {
                        date = newOrderData.priceDecimals
                        // An empty spread sends isMarketSpread = 1 and leaves spread unset.
                        // Otherwise the parsed spread is sent with isMarketSpread = 0.
                        if (newOrderData.spread.isEmpty()) {
                            isMarketSpread = 1
                        } else {
                            isMarketSpread = 0
                            spread = newOrderData.spread.toDoubleValue()
                        }
                        isOffsetPercent = newOrderData.marketType
                        isSpreadPercent = newOrderData.quantityDecimals
                        offset = newOrderData.offset.toDoubleValue()
                        takeProfit = newOrderData.activationPrice.toDoubleValue()
                        transportService.send(this)
                    }
                    limitKindCode = 4
                }
                NewOrderType.AT_PRICE, NewOrderType.AT_RATE -> {
                    awaitingOrderConfirm = true
                    NewPOSOrder().apply {
                        // This is the same scale lookup as the stop-limit branch, with the same
                        // fallback of 2, and only the AT_PRICE price uses it.
                        val scale = getInstrument()?.secModel?.sec?.scale ?: 2
                        account = newOrderData.account
                        secboard = newOrderData.ccode
                        seccode = newOrderData.scode
                        // AT_PRICE sends the formatted entered price, while AT_RATE sends
                        // lowerBound as the price.
                        price = if (newOrderType == NewOrderType.AT_PRICE) {
                            newOrderData.editablePrice.format(scale).toDoubleValue()
                        } else {
                            newOrderData.lowerBound
                        }
                        qtyvalue = newOrderData.qtyValue
                        quantity = newOrderData.quantity.toLong()
                        expirydate = 0
                        client = newOrderData.ucode
                        // A reOffer of exactly "Y" forces the coupon rate to 0.0. Any other value
                        // uses upperBound, so "N" with an upperBound of 7.5 sends 7.5.
                        couponrate = if (newOrderData.reOffer == "Y") 0.0 else newOrderData.upperBound
                        reoffer = newOrderData.reOffer
                        // As with placement, the comment comes from the account's invest settings.
                        comment = accountService.getInvestSettings().orderComment
                        transportService.send(this)
                    }
                    limitKindCode = 5
                }
            }
        }
    }
}
