package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param firmid - firm ID
 * @param ccode - class code
 * @param scode - sec code
 */
@Serializable
data class AskMarketToLimitPrice(var firmid: String,
                                 var ccode: String,
                                 var scode: String) : QUIKMessageOut() {

    /** Message identifier */
    @SerialName("msgid")
    override val msgID: Int = 19001
}
