/*
 * Incoming answer listing the reports for a class code; if the report array is missing, it decodes
 * as an empty list.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.reports

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AnswerRequestReports(
    @SerialName("classcode") var classCode: String,
    @SerialName("report") var reports: List<Report> = emptyList()
) : QUIKMessageIn() {
    /**
     * Serialized under the lowercase msgid key.
     */
    @SerialName("msgid")
    override val msgID: Int = 21070
}
