package com.dorbero.invest.ui.neworder.confirm

import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewOrder
import com.solnerix.basekmmcore.quikmessages.outmessages.orders.NewPOSOrder
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.neworder.NewOrderType
import unnamed.NumberParser

/**
 * The message sent depends first on the instrument type, then on the order type. limitKindCode
 * records which kind was sent, from 0 for placement to 5 for the two position order types.
 */
private class OrderSubmitAction(
    private val instrument: MarketInstrument,
    private val fragment: NewOrderConfirmFragment,
) : Function0<Unit> {
    override fun invoke() {
        if (instrument.instrumentType == MarketInstrumentType.Placement) {
            fragment.viewModel.apply {
                // With no invest idea it returns before awaitingOrderConfirm is set, so nothing is
                // sent.
                val investIdea = getInstrument()?.idea ?: return
                awaitingOrderConfirm = true
                transportService.send(NewOrder().apply {
                    account = newOrderData.account
                    clientCode = newOrderData.ucode
                    scode = investIdea.secCode
                    ccode = investIdea.classCode
                    price = investIdea.offeringPrice
                    market = 1
                    quantity = newOrderData.quantity.toString()
                    sell = newOrderData.lotSize
                    immcancel = ""
                    settlecode = investIdea.settleCode
                    underwritercode = investIdea.underwriterCode
                    comment = accountService.investSettings.orderComment
                })
                limitKindCode = 0
            }
            return
        }
        fragment.viewModel.apply {
            awaitingOrderConfirm = true

            // Branches follow the declaration order of NewOrderType.
            when (orderType.ordinal) {
                1 -> {
                    createNewOrder().apply {
                        price = "0.0"
                        market = 1
                        transportService.send(this)
                    }
                    limitKindCode = 1
                }
                0 -> {
                    createNewOrder().apply {
                        // Spaces are stripped, so "1 234.5" is sent as "1234.5". Only plain spaces
                        // are removed.
                        price = newOrderData.editablePrice.replace(" ", "")
                        market = 0
                        transportService.send(this)
                    }
                    limitKindCode = 2
                }
                2 -> {
                    // The scale falls back to 2 decimals when the instrument or its security is
                    // unknown.
                    val scale = getInstrument()?.secModel?.sec?.scale ?: 2
                    createNewStopOrder().apply {
                        date = newOrderData.priceDecimals
                        price = NumberParser.toDouble(newOrderData.editablePrice.format(scale))
                        stopPrice = NumberParser.toDouble(newOrderData.stopLimit.format(scale))
                        transportService.send(this)
                    }
                    limitKindCode = 3
                }
                3 -> {
                    createNewStopOrder().apply {
                        date = newOrderData.priceDecimals
                        // An empty spread sends marketSpread = 1 and leaves spread unset.
                        // Otherwise the parsed spread is sent with marketSpread = 0.
                        if (newOrderData.spread.isEmpty()) {
                            marketSpread = 1
                        } else {
                            marketSpread = 0
                            spread = NumberParser.toDouble(newOrderData.spread)
                        }
                        offsetPercent = newOrderData.marketType
                        spreadPercent = newOrderData.quantityDecimals
                        offset = NumberParser.toDouble(newOrderData.offset)
                        takeProfit = NumberParser.toDouble(newOrderData.activationPrice)
                        transportService.send(this)
                    }
                    limitKindCode = 4
                }
                4, 5 -> {
                    awaitingOrderConfirm = true
                    NewPOSOrder().apply {
                        val scale = getInstrument()?.secModel?.sec?.scale ?: 2
                        account = newOrderData.account
                        secboard = newOrderData.ccode
                        seccode = newOrderData.scode
                        // AT_PRICE sends the formatted editable price. The other position order
                        // type sends lowerBound instead.
                        price = if (orderType == NewOrderType.AT_PRICE) {
                            NumberParser.toDouble(newOrderData.editablePrice.format(scale))
                        } else {
                            newOrderData.lowerBound
                        }
                        qtyvalue = newOrderData.qtyValue
                        quantity = newOrderData.quantity.toLong()
                        expirydate = 0
                        client = newOrderData.ucode
                        // A reoffer of "Y" sends a coupon rate of 0.0. Any other value sends
                        // upperBound.
                        couponrate = if (newOrderData.reOffer == "Y") 0.0 else newOrderData.upperBound
                        reoffer = newOrderData.reOffer
                        comment = accountService.investSettings.orderComment
                        transportService.send(this)
                    }
                    limitKindCode = 5
                }
                else -> Unit
            }
        }
    }
}
