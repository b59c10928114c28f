/*
 * Finds the instrument by the view model's ccode and scode, first with getInstrument and then with
 * getMarketInstrument if that returns null; the result is null only when both lookups miss.
 */
package com.dorbero.invest.ui.neworder.base

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument

class InstrumentLookup(
    private val viewModel: BaseNewOrderItemViewModel
) : Function0<MarketInstrument?> {
    override fun invoke(): MarketInstrument? {
        val model = viewModel
        return model.marketInstrumentService.getInstrument(model.ccode, model.scode)
            ?: model.marketInstrumentService.getMarketInstrument(model.ccode, model.scode)
    }
}
