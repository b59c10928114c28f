/*
 * Fetches the view model's MarketInstrument by class and security code when invoked, passing the
 * negation of isStandalone; the result may be null.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument

internal class InstrumentLazyInitializer(
    private val viewModel: InstrumentViewModel
) : () -> MarketInstrument? {
    override fun invoke(): MarketInstrument? =
        viewModel.marketInstrumentService.getMarketInstrument(
            viewModel.classCode,
            viewModel.secCode,
            !viewModel.isStandalone
        )
}
