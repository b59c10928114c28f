/*
 * Serializable outgoing message with a read-only idea ID and invest class code, written under the
 * key investclasscode.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetSlideImages(
    val ideaID: String,
    @SerialName("investclasscode")
    val investClassCode: String
) : QUIKMessageOut() {

    /**
     * Fixed at 11066 in the class body, so callers cannot set the message ID through the
     * constructor.
     */
    @SerialName("msgid")
    override val msgID: Int = 11066
}
