/*
 * Serializable record tying a class code, classes group and currency to a calendar; absent fields
 * decode as -1 or empty.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class CalendarLink(
    val linkID: Int = -1,
    val linkPriority: Int = -1,
    val classCode: String = "",
    val classesGroupID: Int = -1,
    val calendarID: Int = -1,
    val currencyCode: String = ""
)
