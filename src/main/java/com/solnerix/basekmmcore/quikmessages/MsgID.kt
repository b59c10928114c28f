/*
 * Serializable holder for just the integer message id, read and written under the key "msgid".
 */
package com.solnerix.basekmmcore.quikmessages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MsgID(
    @SerialName("msgid")
    val msgID: Int
)
