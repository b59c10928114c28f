/*
 * Holds one row of instrument data as an immutable value, with equality and hashing over all
 * eleven fields.
 */
package com.solnerix.gpbkmmcore

data class INVEST_INSTRUMENT(
    val csCode: String,
    val num: Int,
    val color: Int,
    val analitika: Int,
    val priority: Int?,
    val classCode: String,
    val secCode: String,
    val extDesc: String,
    val fullDesc: String,
    val fullDescHTML: String,
    val hash: String
) {
    /**
     * trimMargin strips everything up to each '|' and drops the blank first and last lines, so
     * each field prints on its own two-space-indented line.
     */
    override fun toString(): String = """
        |INVEST_INSTRUMENT [
        |  csCode: $csCode
        |  num: $num
        |  color: $color
        |  analitika: $analitika
        |  priority: $priority
        |  classCode: $classCode
        |  secCode: $secCode
        |  extDesc: $extDesc
        |  fullDesc: $fullDesc
        |  fullDescHTML: $fullDescHTML
        |  hash: $hash
        |]
        """.trimMargin()
}
