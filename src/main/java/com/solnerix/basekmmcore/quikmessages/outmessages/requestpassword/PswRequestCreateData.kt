package com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * REQUEST_PASSWORD: the login and the extra identifier of a password request.
 */
@Serializable
data class PswRequestCreateData(
    var userData: List<PswValue>
) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 13100
}
