/*
 * Outgoing request, msgid 11070, whose only payload field is the class code.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.reports

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * classCode defaults to an empty string, so the class can be built with no arguments.
 */
@Serializable
data class AskRequestReports(
    @SerialName("classcode")
    var classCode: String = ""
) : QUIKMessageOut() {
    /**
     * Type is inferred as Int from the literal.
     */
    @SerialName("msgid")
    override val msgID = 11070
}
