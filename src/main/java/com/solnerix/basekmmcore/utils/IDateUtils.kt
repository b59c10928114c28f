/*
 * Declares the date and time formatting service: pattern constants, conversions from second counts
 * and date-time strings to display strings, and a day count between two DateTimeComponents values.
 */
package com.solnerix.basekmmcore.utils

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents

interface IDateUtils : IService {

    // default format constants
    val QFMT_DAY_MONTH_YEAR: String
    val QFMT_YEAR_MONTH_DAY_WITH_DASH: String
    val QFMT_MONTH_YEAR: String
    val QFMT_DAY: String
    val QFMT_HOUR_MINUTE: String
    val QFMT_HOUR_MINUTE_SECOND: String

    fun simpleDateString(timeInSeconds: Int): String

    fun quikDateString(timeInSeconds: Int): String

    /**
     * Overload that takes an explicit pattern; the QFMT constants above are format strings that
     * can be passed here.
     */
    fun quikDateString(timeInSeconds: Int, pattern: String): String

    fun daysBetween(
        startDateTimeComponents: DateTimeComponents,
        endDateTimeComponents: DateTimeComponents
    ): Int

    fun quikTimeString(timeInSeconds: Int): String

    fun getDateTimeFormatted(dateTime: String): String

    fun getTimeFormatted(dateTime: String): String

    fun getTimeWithoutSecondsFormatted(dateTime: String): String
}
