/*
 * Immutable triple of a date, a time and a numeric dateTimeKey.
 */
package com.solnerix.gpbkmmcore.services.operationHistory

data class DateTimeInfo (
    val date: Int,
    val time: Int,
    val dateTimeKey: Double
)
