/*
 * Looks up the instrument for the view model's class and security codes, trying getInstrument
 * first and then getMarketInstrument.
 */
package com.dorbero.invest.ui.order

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument

internal fun OrderDetailsViewModel.findInstrument() : MarketInstrument? {
    marketInstrumentService.getInstrument(classCode, secCode)?.let {
        return it
    }
    marketInstrumentService.getMarketInstrument(classCode, secCode)?.let {
        return it
    }
    return null
}
