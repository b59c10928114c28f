/*
 * Holds a serializable group id and its member class codes; both fields have defaults, so decoding
 * uses -1 and an empty list when they are missing.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class CalendarClassGroup(
    val calendarClassGroupID: Int = -1,
    val calendarClassGroupMembers: List<CalendarClassGroupMember> = listOf()
)
