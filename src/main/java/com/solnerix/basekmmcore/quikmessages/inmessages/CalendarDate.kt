/*
 * Serializable pairing of an integer date with a type label; absent fields fall back to defaults.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class CalendarDate(
    val cDate: Int = -1,
    val cType: String = ""
)
