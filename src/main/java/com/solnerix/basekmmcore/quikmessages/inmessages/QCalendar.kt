/*
 * Serializable calendar: an ID and its dates, defaulting to -1 and an empty list when absent.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class QCalendar(
    val calendarID: Int = -1,
    val calendarDates: List<CalendarDate> = emptyList()
)
