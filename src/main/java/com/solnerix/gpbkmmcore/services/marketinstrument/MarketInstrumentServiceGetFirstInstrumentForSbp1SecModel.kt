package com.solnerix.gpbkmmcore.services.marketinstrument

// Sec model filter that accepts every (ccode, scode) pair.
internal object MarketInstrumentServiceGetFirstInstrumentForSbp1SecModel : (String, String) -> Boolean {
    /**
     * Being an object, every use shares one instance holding no state.
     */
    override fun invoke(ccode: String, scode: String): Boolean = true
}
