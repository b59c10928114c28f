/*
 * Outgoing message with ccode and qid, both required because neither has a default, and a fixed
 * msgID.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StopFxQuote(val ccode:String, val qid:Long): QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11115
}
