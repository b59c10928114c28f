/*
 * Models an incoming message, id 21063, that announces a received limit and tells money limits
 * from securities limits by its type code.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.limits

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With the default type 0, both isMoney and isDepo return false.
 */
@Serializable
data class LimitHasReceived(
    var type: Int = 0
) : QUIKMessageIn() {
    @SerialName(value = "msgid")
    override val msgID: Int = 21063

    // 93 - денежный лимит
    fun isMoney() = type == 93
    // 97 - лимит по бумагам
    fun isDepo() = type == 97
}
