/*
 * Decodes a commission calculation reply into a QUIKMessageIn. Every field has a default, so
 * missing keys decode as zero or empty.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CalcCommissionResult(
    val commission: Double = 0.0,
    val currency: String = "",
    val volume: Double = 0.0,
    @SerialName("com_broker") val brokerCommission: Double = 0.0,
    @SerialName("com_broker_cur") val brokerCommissionCurrency: String = "",
    @SerialName("com_ts") val tradeSystemCommission: Double = 0.0,
    @SerialName("com_ts_cur") val tradeSystemCommissionCurrency: String = "",
) : QUIKMessageIn() {
    /**
     * Fixed message identifier 23005, serialized under the key msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 23005
    /**
     * Body property defaulting to null, so input may omit it.
     */
    var requestID: Long? = null
}
