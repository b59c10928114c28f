package com.dorbero.invest.ui.neworder.base

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument

class InstrumentLookup(
    private val viewModel: BaseNewOrderItemViewModel
) : Function0<MarketInstrument?> {
    override fun invoke(): MarketInstrument? {
        val model = viewModel
        // getMarketInstrument is consulted only when getInstrument returns null.
        return model.marketInstrumentService.getInstrument(model.classCode, model.secCode)
            ?: model.marketInstrumentService.getMarketInstrument(model.classCode, model.secCode)
    }
}
