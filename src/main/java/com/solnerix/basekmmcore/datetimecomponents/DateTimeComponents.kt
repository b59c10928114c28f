/*
 * Holds a yyyyMMddHHmmss number together with its six fields, which DTValidator extracts once when
 * the object is built. The factories build that number from a yyyyMMdd number or a LocalDate.
 * dateOnly rebuilds yyyyMMdd from the fields, and checkDateRange compares on it alone.
 */
package com.solnerix.basekmmcore.datetimecomponents

import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.toJavaLocalDate

data class DateTimeComponents(val qDate: Long) {

    val year = DTValidator.getYears(qDate)
    val month = DTValidator.getMonths(qDate)
    val day = DTValidator.getDays(qDate)
    val hour = DTValidator.getHours(qDate)
    val minute = DTValidator.getMinutes(qDate)
    val second = DTValidator.getSeconds(qDate)

    /**
     * The lambda is invoked once, and its result becomes qDate.
     */
    constructor(converter: () -> Long) : this(converter.invoke().toLong())

    companion object {
        // All fields are -1. Padding turns these into "0-1", which fails toLongOrNull, so
        // dateOnly is 0.
        val zero = DateTimeComponents(0)

        fun fromDateOnly(qDateOnly: Long): DateTimeComponents {
            // Multiplying by 1000000 appends six zero digits for the time, so an 8-digit yyyyMMdd
            // becomes a valid 14-digit value; other lengths give all fields -1.
            return DateTimeComponents(qDateOnly * 1000000)
        }

        fun fromLocalDate(ld: LocalDate): DateTimeComponents {
            val d = ld.toJavaLocalDate()
            val y = d.year.toString()
            val m = if (d.monthValue < 10) "0${d.monthValue}" else "${d.monthValue}"
            // The year is not padded, so years below 1000 give fewer than 8 digits, and the result
            // is invalid.
            val dayStr = if (ld.dayOfMonth < 10) "0${ld.dayOfMonth}" else "${ld.dayOfMonth}"
            return fromDateOnly((y + m + dayStr).toLong())
        }
    }

    val dateOnly: Long
        get() = "${getStringYear()}${getStringMonth()}${getStringDay()}".toLongOrNull() ?: 0

    /**
     * The order is year, month, day, hour, minute, second.
     */
    val arrayInt: Array<Int> = arrayOf(year, month, day, hour, minute, second)

    fun getStringYear(): String {
        return "$year"
    }

    fun getStringMonth(): String {
        return if (month < 10) "0$month" else "$month"
    }

    fun getStringDay(): String {
        return if (day < 10) "0$day" else "$day"
    }

    fun getStringHour(): String {
        return if (hour < 10) "0$hour" else "$hour"
    }

    fun getStringMinute(): String {
        return if (minute < 10) "0$minute" else "$minute"
    }

    fun getStringSecond(): String {
        return if (second < 10) "0$second" else "$second"
    }

    fun checkDateRange(startFilterDate: DateTimeComponents? = null, endFilterDate: DateTimeComponents? = null): Boolean {
        // If either bound is null, the check passes without comparing anything.
        if (startFilterDate == null) return true
        val startFilterDateOnly = startFilterDate.dateOnly
        if (endFilterDate == null) return true
        val endFilterDateOnly = endFilterDate.dateOnly
        val curDateOnly = dateOnly
        // Both bounds are inclusive, and the time of day is ignored.
        return startFilterDateOnly <= curDateOnly && curDateOnly <= endFilterDateOnly
    }

    fun toLocalDateTime(): LocalDateTime? {
        if (!DTValidator.isValid(qDate)) return null
        // Seconds are dropped; digits that pass isValid but exceed field limits, such as month 56,
        // make the LocalDateTime constructor throw.
        return LocalDateTime(year, month, day, hour, minute)
    }
}
