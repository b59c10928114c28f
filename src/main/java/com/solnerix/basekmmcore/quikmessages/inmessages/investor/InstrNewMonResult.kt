/*
 * Incoming message carrying a status code and description, each defaulting when absent from the
 * input.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InstrNewMonResult(
    var status: Int = 0,
    var description: String = ""
) : QUIKMessageIn() {
    /**
     * Fixed ID, serialized under the key msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 21092
}
