/*
 * Serializable outgoing QUIKMessageOut that carries only its message ID, 13003 by default,
 * serialized under the name msgid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ask2FA(
    @SerialName("msgid")
    override val msgID: Int = 13003
) : QUIKMessageOut()
