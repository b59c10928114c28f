/*
 * Incoming kill-order reply with a result code and request number, each defaulting to 0 when
 * absent during decoding.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KillOrderResult(var resultCode: Int = 0,
                           var request: Int = 0) : QUIKMessageIn() {
    /**
     * Uses the msgid key in serialized form; 22100 is a fixed value, distinct from 22101 and 22102
     * used here.
     */
    @SerialName("msgid")
    override val msgID: Int = 22100
}
