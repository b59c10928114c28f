/*
 * Builds an FxOrder from the view model's current position and sends it over the view model's
 * transport after showing the loader. Market orders take the price from volume and other types
 * from limit. The quantity is sum1 cut to a whole number. The loader shown here is hidden by the
 * fragment's observers when a status, an error or a trade-allowed update arrives.
 */
package com.dorbero.invest.ui.neworder.money

import com.solnerix.basekmmcore.quikmessages.outmessages.orders.FxOrder
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.dorbero.invest.ui.neworder.NewOrderType
import unnamed.toDoubleValue

internal class NewOrderMoneyConfirmSendOrderAction(
    private val fragment: NewOrderMoneyConfirmFragment
) : () -> Unit {
    override fun invoke() {
        fragment.loaderListener?.showLoader()
        val viewModel = fragment.viewModel
        val position = viewModel.position
        val ccode = position.ccode
        val scode = position.scode
        val account = position.account
        val clientCode = position.ucode
        val currency = position.currency.formatCurrency()
        val scale = position.scale
        val operation = position.buySell
        val priceType = position.orderType
        val price = if (priceType == NewOrderType.MARKET) {
            position.volume
        } else {
            position.limit
        }
        // Double.toLong truncates toward zero, so a sum1 of 1500.75 gives a quantity of 1500.
        val qty = position.sum1.toDoubleValue().toLong()

        val yieldValue = 0.0
        val exchange = "L"
        // The broker comment is "N" only for market orders.
        val brokerComment = if (position.orderType == NewOrderType.MARKET) "N" else ""
        val codeObDealer = position.startTime
        val codeAisTrader = viewModel.investSettings.settings.orderComment
        // The client code and the configured order comment are joined with a double slash, so "U1"
        // and "X" give "U1//X".
        val depClientCode = "${position.ucode}//$codeAisTrader"
        val message = FxOrder(
            scode,
            ccode,
            0,
            account,
            clientCode,
            currency,
            scale,
            operation,
            price,
            qty,
            yieldValue,
            exchange,
            brokerComment,
            depClientCode,
            codeObDealer
        )
        viewModel.transport.send(message)
    }
}
