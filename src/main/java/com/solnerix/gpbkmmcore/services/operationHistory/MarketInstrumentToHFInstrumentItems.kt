/*
 * Builds an operation-history item from a market instrument's codes, type, names and security
 * details.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrument
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType

fun MarketInstrument.toHFInstrumentItems(): HFInstrumentItem =
    HFInstrumentItem(ccode, scode).apply {
        type = this@toHFInstrumentItems.instrumentType
        typeName = marketInstrumentTypeName()
        // Placement instruments take their name from getPlacementName(); all other types keep the
        // instrument's own name.
        name = if (this@toHFInstrumentItems.instrumentType == MarketInstrumentType.Placement) getPlacementName() else this@toHFInstrumentItems.name
        sname = secModel.sec.sname
        // A null long name is stored as an empty string.
        longName = secModel.sec.longName ?: ""
    }
