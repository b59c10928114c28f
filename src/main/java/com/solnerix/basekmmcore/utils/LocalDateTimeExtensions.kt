/*
 * Adds a calendar-day difference for LocalDateTime and a parser for "yyyy-MM-dd HH:mm:ss"-shaped
 * strings.
 */
package com.solnerix.basekmmcore.utils

import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.Month
import kotlin.math.abs

fun LocalDateTime.daysBetween(another: LocalDateTime) : Int {
    // Only the dates are compared, so time of day is ignored and 23:59 against 00:00 the next day
    // gives 1. The absolute value makes argument order irrelevant.
    return abs(this.date.toEpochDays() - another.date.toEpochDays())
}

fun String.toLocalDateTime(): LocalDateTime? {
    val input = this.trim { it <= ' ' }

    // Splits on single spaces, so two spaces between date and time give three parts and return
    // null.
    val (dateString, timeString) = input.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.let { if (it.size != 2) return null; it[0] to it[1] }
    val dateParts = dateString.split("-".toRegex()).dropLastWhile { it.isEmpty() }
    val timeParts = timeString.split(":".toRegex()).dropLastWhile { it.isEmpty() }
    if (dateParts.size == 3 && timeParts.size == 3) {
        // Only shape mismatches return null. Non-numeric parts, or out-of-range values such as
        // month 13, throw instead.
        return LocalDateTime(
            dateParts[0].toInt(),
            Month(dateParts[1].toInt()),
            dateParts[2].toInt(),
            timeParts[0].toInt(),
            timeParts[1].toInt(),
            timeParts[2].toInt()
        )
    }
    return null
}
