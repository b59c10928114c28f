/*
 * Outgoing PIN answer serialized with kotlinx, carrying optional pin and pin2 plus authType under
 * "auth_type", with a fixed msgid of 10001.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PinAnswer(
    var pin: String?= null,
    @SerialName("auth_type")
    var authType: Int = 0,
    var pin2: String?= null
): QUIKMessageOut() {
    @SerialName("msgid") override val msgID: Int = 10001
}
