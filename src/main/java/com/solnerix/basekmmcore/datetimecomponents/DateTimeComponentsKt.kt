/*
 * Compares only year, month and day and ignores the time; two invalid values both hold -1 fields,
 * so they count as the same date.
 */
package com.solnerix.basekmmcore.datetimecomponents

fun DateTimeComponents.hasSameDate(anotherDateTimeComponents: DateTimeComponents): Boolean {
    return year == anotherDateTimeComponents.year &&
            month == anotherDateTimeComponents.month &&
            day == anotherDateTimeComponents.day
}

fun DateTimeComponents.hasDifferentDate(anotherDateTimeComponents: DateTimeComponents): Boolean {
    return !hasSameDate(anotherDateTimeComponents)
}
