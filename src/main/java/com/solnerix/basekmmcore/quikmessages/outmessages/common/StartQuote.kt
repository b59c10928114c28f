/*
 * Serializable outgoing message naming one security by its class code and security code,
 * serialized under keys c and s.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartQuote(
    @SerialName("c") var classCode: String = "",
    @SerialName("s") var secCode: String = ""
): QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11014
}
