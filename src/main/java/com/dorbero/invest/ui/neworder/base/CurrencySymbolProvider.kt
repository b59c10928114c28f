/*
 * Chooses the currency symbol for the order form: when isCurrencyMoex is set and the operation is
 * SELL, it uses the security's firstCurrcode; otherwise it uses the instrument's currency type.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.gpbkmmcore.services.account.toCurrencyType
import com.dorbero.invest.ui.neworder.NewOrderOperation

class CurrencySymbolProvider(
    private val viewModel: BaseNewOrderItemViewModel
) : Function0<String> {
    override fun invoke(): String {
        val model = viewModel
        if (model.isCurrencyMoex && model.operation == NewOrderOperation.SELL) {
            val secModel = model.secModel
            val currencyCode = secModel?.sec?.firstCurrcode
            // A null at any step of either chain gives an empty string.
            return currencyCode?.toCurrencyType()?.symbol ?: ""
        } else {
            return model.instrument?.currencyType?.symbol ?: ""
        }
    }
}
