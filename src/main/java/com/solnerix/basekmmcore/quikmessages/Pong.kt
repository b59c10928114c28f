/*
 * Incoming ping reply carrying a result code, time strings and a numeric time; broker falls back
 * to an empty string when absent.
 */
package com.solnerix.basekmmcore.quikmessages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Pong(
    val resultCode: Int,
    val time: String,
    @SerialName("time0GMT")
    val timeGMT: String,
    val timeFileTime: Long,
    val broker: String = ""
) :QUIKMessageIn() {
    /**
     * Declared in the body, so constructors cannot set it; it starts at 20008.
     */
    @SerialName("msgid")
    override val msgID: Int = 20008
}
