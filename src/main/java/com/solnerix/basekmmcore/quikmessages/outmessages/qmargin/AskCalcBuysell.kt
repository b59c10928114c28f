/*
 * Packs the firm, class, security and client codes, a price and two flags into one serializable
 * outgoing message.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskCalcBuysell(var firm: String,
                          var classcode: String,
                          var seccode: String,
                          var clientcode: String,
                          var price:Double,
                          var isMarket: Int = 0,
                          var onlyOwn:Boolean): QUIKMessageOut() {
    /**
     * Fixed message type number, written under the key msgid, so every instance carries the same
     * value.
     */
    @SerialName("msgid") override val msgID: Int = 13004
    /**
     * Not a constructor parameter, so it starts at 0 and can only be changed after construction.
     */
    var limitkind: Int = 0
}
