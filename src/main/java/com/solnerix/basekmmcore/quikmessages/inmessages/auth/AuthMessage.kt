/*
 * Wraps a single text field as an incoming message, which decodes to an empty string when absent.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AuthMessage(var message: String = "") : QUIKMessageIn() {
    @SerialName("msgid")
    override val msgID = 20004
}
