/*
 * Outgoing QUIK message naming a security by class code and security code, both empty by default.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskPublicOffering(
    var classCode: String = "",
    var secCode: String = "",
) : QUIKMessageOut() {
    /**
     * Fixed ID 11100, with serial name msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 11100
}
