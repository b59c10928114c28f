/*
 * Outgoing QUIKMessageOut payload holding instrument codes, security type, account, currency,
 * quantity, settlement date and comment, with msgid fixed at 11015 in the class body so callers
 * cannot set it.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StartFxQuote(
    var ccode: String,
    var scode: String,
    var secType: Int,
    var account: String,
    var currency: String,
    var qty: Long,
    var settleDate: Int,
    var comment: String
) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11015
}
