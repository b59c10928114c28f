/*
 * Outgoing message 11051 carrying one firm id, encoded under the key firmid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskFirm(
    @SerialName("firmid") val firmId: String
) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11051 as Int
    override fun toString(): String = "AskFirm(firmId=$firmId)"
}
