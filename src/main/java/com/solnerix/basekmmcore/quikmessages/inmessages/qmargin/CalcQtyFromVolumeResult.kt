/*
 * Inbound message carrying a single quantity, tagged with identifier 23006 and a request
 * identifier from RequestIDMarker.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.transport.RequestIDMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalcQtyFromVolumeResult(
    val qty: Long
) : QUIKMessageIn(), RequestIDMarker {
    @SerialName("msgid")
    override val msgID: Int = 23006
    /**
     * Null until assigned, since no constructor argument sets it.
     */
    override var requestID: Long? = null
}
