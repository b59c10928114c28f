/*
 * Incoming calendar message holding five lists, all empty by default, so a payload that omits any
 * section still decodes.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalendarInfo(
    val settlementDates: List<SettlementDate> = listOf(),
    val calendars: List<QCalendar> = listOf(),
    val calendarClassesGroups: List<CalendarClassGroup> = listOf(),
    val calendarLinks: List<CalendarLink> = listOf(),
    val calendarLinkSecurities: List<CalendarLinkSecurity> = listOf()
    ) : QUIKMessageIn() {
    /**
     * Fixed identifier serialized under the key msgid, so every instance reports the same message
     * ID.
     */
    @SerialName("msgid") override val msgID: Int = 21201
}
