/*
 * Defines an outgoing serializable request that sends a risk profile, a class code and a list of
 * idea hashes, which is empty by default.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.inmessages.investor.IdeaHash
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInvestIdeas(
    @SerialName("user_riskprofile") var userRiskProfile: Int,
    @SerialName("classcode") var classCode: String,
    @SerialName("ideas_ids") var ideasIDs: List<IdeaHash> = emptyList()
) : QUIKMessageOut() {

    /**
     * Message id 11061 is fixed in the body, so it is not a constructor parameter and is left out
     * of the data-class equality.
     */
    @SerialName("msgid")
    override val msgID: Int = 11061
}
