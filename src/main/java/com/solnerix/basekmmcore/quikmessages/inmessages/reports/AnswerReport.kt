/*
 * Incoming serializable message carrying one report's flags, identifier and body text.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.reports

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnswerReport(
    var flags: Long,
    @SerialName("report_id") var reportId: String = "",
    var report: String
) : QUIKMessageIn() {
    /**
     * Fixed id that sets this message apart from the report-list answer.
     */
    override val msgID: Int = 21071
}
