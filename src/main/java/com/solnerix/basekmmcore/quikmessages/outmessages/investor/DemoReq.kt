/*
 * Outgoing QUIK message with id 13002 that carries an imei and a user-agent string.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Neither field has a SerialName, so each is serialized under its Kotlin name.
 */
@Serializable
data class DemoReq(
    val imei: String,
    val userAgent: String
): QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 13002
}
