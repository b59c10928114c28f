/*
 * Identifies an instrument by ccode and scode; the data class's equals, hashCode and copy cover
 * only these two, not the mutable fields below.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

import com.solnerix.basekmmcore.utils.market.makeCSCode
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType

data class HFInstrumentItem(
    val ccode: String,
    val scode: String
) {
    /**
     * Rebuilt by makeCSCode on every read and never cached.
     */
    val csCode: String
        get() = makeCSCode(ccode, scode)

    var isCad = false
    var isChecked = false
    var type: MarketInstrumentType = MarketInstrumentType.Unknown
    var typeName = ""
    var name = ""
    var sname = ""
    var longName = ""
    var image = ""
}
