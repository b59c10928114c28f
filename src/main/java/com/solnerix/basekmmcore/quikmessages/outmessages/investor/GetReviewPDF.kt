/*
 * Serializable outgoing message holding an idea ID and an invest class code, written under the key
 * investclasscode.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetReviewPDF(
    var ideaID: String,
    @SerialName("investclasscode")
    var investClassCode: String
) : QUIKMessageOut() {

    /**
     * Fixed at 11064 in the class body, so callers cannot set the message ID through the
     * constructor.
     */
    @SerialName("msgid")
    override val msgID: Int = 11064
}
