/*
 * Wraps one class code; classCode has no default, so decoding fails if it is missing.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class CalendarClassGroupMember(
    val classCode:String
)
