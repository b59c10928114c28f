/*
 * Serializable outgoing message carrying two required strings and two optional ones, riskprofile
 * and RiskProfilingForm, both defaulting to null.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ProfileSaveReq(
    var original: String,
    var originalID: String,
    @SerialName("riskprofile")
    var riskProfile: String? = null,
    @SerialName("RiskProfilingForm")
    var riskProfilingForm:String? = null
) : QUIKMessageOut() {

    /**
     * Fixed at 10005 in the class body, not passed by callers.
     */
    @SerialName("msgid")
    override val msgID: Int = 10005
}
