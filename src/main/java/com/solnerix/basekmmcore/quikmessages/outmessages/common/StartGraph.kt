/*
 * Serializable outgoing message carrying class code, security code, timeframe and param; the first
 * three serialize under one-letter keys.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartGraph(
    @SerialName("c") var classCode: String = "",
    @SerialName("s") var secCode: String = "",
    @SerialName("p") var timeframe: Int = 0,
    var param: String = ""
): QUIKMessageOut() {
    /**
     * Fixed code identifying this message type, named msgid when serialized.
     */
    @SerialName("msgid")
    override val msgID: Int = 11016
}
