/*
 * Outgoing QUIK message with fixed id 12101, plus a nested KillAnswer that holds an integer
 * resultCode.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopOrderKiller(
    var number: Long,
    var ccode: String
) : QUIKMessageOut() {
    @SerialName(value = "msgid")
    override val msgID = 12101

@Serializable
class KillAnswer(){
    var resultCode:Int=0
}


}
