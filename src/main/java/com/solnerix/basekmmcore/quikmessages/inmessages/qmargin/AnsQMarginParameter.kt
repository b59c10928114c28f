/*
 * Inbound message holding client, firm, code and parameter strings, closed-time entries, a minimum
 * order quantity and an integer result; every field has a default, so keys missing from the input
 * decode to empty or zero.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.ClosedTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnsQMarginParameter(
    var clientCode: String = "",
    var firmid: String = "",
    var ccode: String = "",
    var scode: String = "",
    var param: String = "",
    @SerialName("closed_time")
    var closedTime: ArrayList<ClosedTime> = arrayListOf(),
    @SerialName("MinOrderQuantity")
    var minOrderQuantity: Long = 0L,
    var intResult: Int = 0
) : QUIKMessageIn() {
    /**
     * Fixed identifier 29002 for this message type, set in the body rather than taken from the
     * constructor.
     */
    override val msgID: Int = 29002
}
