/*
 * Outgoing QUIK message that carries a single ccode value.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalInfoRequest(
    var ccode: String,
) : QUIKMessageOut() {
    /**
     * Overrides the base message ID with 17001; its serial name is msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 17001
}
