/*
 * Deserializable stop-order kill reply with a result code and request value; missing fields decode
 * as 0 through the constructor defaults.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KillStopOrderResult(var resultCode: Int = 0,
                               var request: Int = 0) : QUIKMessageIn() {
    /**
     * Bound to msgid in serialized data; the constant 22101 separates this type from the other two
     * kill results.
     */
    @SerialName("msgid")
    override val msgID: Int = 22101
}
