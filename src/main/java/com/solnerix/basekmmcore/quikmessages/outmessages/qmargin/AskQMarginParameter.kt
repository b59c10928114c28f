/*
 * Outgoing serializable message carrying a firm id, client code, two further codes and a parameter
 * name, sent with a fixed message id under the key msgid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskQMarginParameter(
    var firmid: String,
    var clientCode: String,
    var ccode: String,
    var scode: String,
    var param: String
) : QUIKMessageOut() {
    /**
     * The id is a body property rather than a constructor argument, so every instance carries the
     * same value and callers cannot change it.
     */
    @SerialName("msgid")
    override val msgID: Int = 19002

    companion object {
        /**
         * String constants callers can pass as field values when building this message.
         */
        const val MIN_ORDER_QUANTITY_CODE = "<EMPTY>"
        const val MIN_ORDER_QUANTITY = "MinOrderQuantity"
    }
}
