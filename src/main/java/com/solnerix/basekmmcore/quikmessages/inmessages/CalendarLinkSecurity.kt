/*
 * Lists securities for one link ID; absent fields decode as -1 or an empty list.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class CalendarLinkSecurity(
    val linkID: Int = -1,
    val linkSecurities: List<LinkSecurity> = emptyList()
)
