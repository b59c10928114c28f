/*
 * Incoming authorization reply. Every field has a default, so a reply missing any key still
 * decodes; sessionInfo is read from the tradeSession key.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.UserProperties

@Serializable
data class AuthResult(
    val resultCode: Int = 0,
    val serverMessage: String? = null,
    val handshakeResult: HandshakeResult? = null,

    @SerialName("tradeSession")
    val sessionInfo: SessionInfo? = null,
    val uid: Int = 0,
    val timeFileTime: Long = 0L,
    val userProperties: UserProperties? = null
) : QUIKMessageIn() {
    /**
     * Fixed at 20000 for every instance and serialized under the key msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 20000
}
