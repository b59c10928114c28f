/*
 * Incoming serializable message that carries a class code, a firm code and a list of settle code
 * descriptions, under a message id.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common.psau

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SettleCodes(
    val classCode: String,
    val firmcode: String,
    val settleCodesList: List<SettleCodeDesc>
): QUIKMessageIn() {
    /**
     * Read and written under the key msgid, and set to 21052 when the object is built in code.
     */
    @SerialName("msgid")
    override val msgID: Int = 21052
}
