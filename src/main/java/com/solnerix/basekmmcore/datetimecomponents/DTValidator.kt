/*
 * Splits a 14-digit Long laid out as yyyyMMddHHmmss into six fields by slicing its decimal string;
 * every getter returns -1 outside the 14-digit range, and none checks calendar limits.
 */
package com.solnerix.basekmmcore.datetimecomponents

object DTValidator {
    fun isValid(fullDate: Long): Boolean {
        // Negative numbers and numbers with fewer digits, such as 0, fail, so the slicing below
        // always has 14 characters.
        return (fullDate in 10000000000000..99999999999999)
    }

    fun getYears(fullDate: Long): Int {
        if (!isValid(fullDate)) return -1
        // For 12345678901234 the getters give 1234, 56, 78, 90, 12 and 34.
        return fullDate.toString().take(4).toInt()
    }

    fun getMonths(fullDate: Long): Int {
        if (!isValid(fullDate)) return -1
        return fullDate.toString().substring(4, 6).toInt()
    }

    fun getDays(fullDate: Long): Int {
        if (!isValid(fullDate)) return -1
        return fullDate.toString().substring(6, 8).toInt()
    }

    fun getHours(fullDate: Long): Int {
        if (!isValid(fullDate)) return -1
        return fullDate.toString().substring(8, 10).toInt()
    }

    fun getMinutes(fullDate: Long): Int {
        if (!isValid(fullDate)) return -1
        return fullDate.toString().substring(10, 12).toInt()
    }

    fun getSeconds(fullDate: Long): Int {
        if (!isValid(fullDate)) return -1
        return fullDate.toString().substring(12, 14).toInt()
    }
}
