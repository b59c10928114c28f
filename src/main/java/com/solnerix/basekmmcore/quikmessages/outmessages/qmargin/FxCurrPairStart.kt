/*
 * Outgoing message with one flag, fxMarketStream, which defaults to false.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FxCurrPairStart(
    val fxMarketStream: Boolean = false
) : QUIKMessageOut() {
    /**
     * The id is fixed in the class body, so it is not a constructor argument.
     */
    @SerialName("msgid")
    override val msgID: Int = 11019
}
