/*
 * Serializable begin/end time pair as strings, both defaulting to empty.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable

@Serializable
data class ClosedTime(var beginTime: String = "", var endTime: String = "")
