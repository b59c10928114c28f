/*
 * Outgoing message with msgid 10007 carrying one error string; msgID is fixed in the body, not
 * passed in.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogError(val error: String) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 10007
}
