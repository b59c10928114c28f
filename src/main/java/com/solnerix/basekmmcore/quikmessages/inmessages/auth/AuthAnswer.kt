/*
 * Decodes an incoming authentication reply: result code, optional server text and handshake
 * result, a settings map and an idle timeout, each defaulted when absent.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthAnswer(
    var resultCode: Int = 0,
    var serverMessage: String? = null,
    var authMode: Int = 0,
    var handshakeResult: HandshakeResult? = null,
    var settings: Map<String, String>? = null,
    @SerialName("idle_timeout")
    var idleTimeout: Int = 0,
) : QUIKMessageIn() {
    /**
     * Fixed type code, keyed as msgid when serialized.
     */
    @SerialName("msgid")
    override val msgID = 20006
}
