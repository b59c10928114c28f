/*
 * Shows the offer price with currency, using getZeroPriceText for an empty value. For repo
 * instruments it also sets the second action button's text, and it finally copies isTraded into
 * isLoadingLive.
 */
package com.dorbero.invest.ui.instrument

import com.dorbero.invest.R
import unnamed.AndroidUtils
import unnamed.parseDouble

class OfferValueObserver(private val fragment: InstrumentDetailsFragment) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        fragment.binding?.apply {
            val value = it as String
            if (value.isEmpty()) {
                fragment.setValueWithCurrency(textViewOfferValue, fragment.viewModel.getZeroPriceText())
            } else fragment.setValueWithCurrency(textViewOfferValue, value)
            if (fragment.viewModel.isRepoInstrument) {
                val valueString =
                    if (value.isNotEmpty()) AndroidUtils.formatDouble(
                        parseDouble(value),
                        2,
                        false
                    ) + "%"
                    else "0%"
                // valueString always ends in %, so for isRepoKsu the bonds_ksu label depends only
                // on parseDouble(value) being 0.0; otherwise the bonds text uses valueString, for
                // example 0% when the value is empty.
                val infoText = if (fragment.viewModel.isRepoKsu && (valueString.isEmpty() || parseDouble(value) == 0.0)) {
                    fragment.getString(R.string.bonds_ksu)
                } else fragment.getString(R.string.bonds, valueString)
                secondActionButton.text = infoText
            }
        }
        fragment.viewModel.getInstrument()?.isTraded()?.let { fragment.viewModel.isLoadingLive.value = it }

    }

}
