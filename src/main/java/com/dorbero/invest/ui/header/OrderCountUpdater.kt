package com.dorbero.invest.ui.header

import com.solnerix.gpbkmmcore.services.account.ClientCode

internal class OrderCountUpdater(private val model: HeaderViewModel) {

    /**
     * Splits the pair and stores the count, converted with toInt, under the client code's ucode in
     * the model's header service.
     */
    operator fun invoke(value: Pair<ClientCode, Number>) {
        val (cc, number) = value
        model.portfolioHeaderService.setOrderCount(cc.ucode, number.toInt())
    }
}
