/*
 * Incoming message with the fixed ID 21000 that carries an optional trading session and a list of
 * trade classes, empty by default.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.SessionInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddClasses(
    var tradeSession: SessionInfo? = null,
    var classList: List<TradeClass> = listOf()
) : QUIKMessageIn(){
    /**
     * The msgid key maps to this override.
     */
    @SerialName("msgid")
    override val msgID: Int = 21000
}
