/*
 * Outgoing QUIKMessageOut payload carrying ccode and scode; its msgid is fixed at 11020 in the
 * class body rather than passed in.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SecInfoRequest(
    var ccode: String,
    var scode: String
) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11020
}
