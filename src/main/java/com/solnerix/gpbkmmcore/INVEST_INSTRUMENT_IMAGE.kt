/*
 * Holds one instrument image row as an immutable value.
 */
package com.solnerix.gpbkmmcore

data class INVEST_INSTRUMENT_IMAGE(
    val csCode: String,
    val ccode: String,
    val scode: String,
    val image: String
) {
    /**
     * Prints one field per line, trimmed at the '|' margin.
     */
    override fun toString(): String = """
        |INVEST_INSTRUMENT_IMAGE [
        |  csCode: $csCode
        |  ccode: $ccode
        |  scode: $scode
        |  image: $image
        |]
        """.trimMargin()
}
