/*
 * Incoming message read through kotlinx.serialization; resultCode and request fall back to 0 when
 * the input omits them.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KillNegDealResult(var resultCode: Int = 0,
                             var request: Int = 0) : QUIKMessageIn() {
    /**
     * Mapped to the key msgid when serialized; its value 22102 differs from the other kill results
     * in this package.
     */
    @SerialName("msgid")
    override val msgID: Int = 22102
}
