/*
 * Incoming QUIK message holding a calculated commission with its currency and lot count, plus
 * broker and "ts" commission amounts, each with its own currency.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalcCommissionAndQtyResult(
    val commission: Double,
    val currency: String,
    val lotsQnt: Int,

    @SerialName("com_broker") val comBroker: Double,
    @SerialName("com_broker_cur") val comBrokerCur: String,

    @SerialName("com_ts") val comTs: Double,
    @SerialName("com_ts_cur") val comTsCur: String,

    ) : QUIKMessageIn() {

    /**
     * Stays null unless the serialized input supplies it; the private setter blocks outside code
     * from changing it.
     */
    var requestID: Long? = null
        private set

    /**
     * Serialized under the key msgid, defaulting to 23007.
     */
    @SerialName("msgid")
    override val msgID: Int = 23007
}
