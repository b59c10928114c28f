/*
 * Incoming message carrying a result code and the list of firm descriptions.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common.psau

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Firms (
    val resultCode: Int,
    @SerialName("firms_list") val firms: List<FirmDesc>
) : QUIKMessageIn() {
    /**
     * Overrides the message id with the fixed value 21053, read and written under "msgid".
     */
    @SerialName("msgid")
    override val msgID: Int = 21053
}
