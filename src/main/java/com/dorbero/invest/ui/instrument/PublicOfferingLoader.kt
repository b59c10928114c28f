/*
 * On a public offering event, which is not read, copies the instrument's placement fields and the
 * security's maturity date into publicOfferingData.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.dorbero.invest.di.services.notifier.TSSNegPublicOfferingEvent
import kotlinx.coroutines.flow.FlowCollector
import unnamed.formatDecimal

class PublicOfferingLoader(private val viewModel: InstrumentViewModel) :
    FlowCollector<TSSNegPublicOfferingEvent> {
    override suspend fun emit(value: TSSNegPublicOfferingEvent) {
        // getInstrument() is called again for each field, and each field falls back to an empty
        // string when it returns null.
        viewModel.publicOfferingData.posDescription.value =
            viewModel.getInstrument()?.posDescription ?: ""
        // The maturity date falls back to 0 when either the security model or its sec is null.
        viewModel.publicOfferingData.matDate.value =
            viewModel.getSecModel()?.sec?.matDate ?: 0
        viewModel.publicOfferingData.posRateOrPriceRange.value =
            viewModel.getInstrument()?.posRateOrPriceRange ?: ""
        viewModel.publicOfferingData.posStartDate.value =
            viewModel.getInstrument()?.posStartDate ?: ""
        viewModel.publicOfferingData.posEndDate.value =
            viewModel.getInstrument()?.posEndDate ?: ""
        viewModel.publicOfferingData.posPreliminaryDate.value =
            viewModel.getInstrument()?.posPreliminaryDate ?: ""
        // The price does not depend on the instrument: it is 100.0 passed through formatDecimal(2,
        // false), followed by the percent symbol.
        viewModel.publicOfferingData.posPrice.value =
            100.0.formatDecimal(2, false) + CurrencyType.PERCENT.symbol
    }
}
