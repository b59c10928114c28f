/*
 * One entry of a report list; every field has a default, so any absent key still decodes.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.reports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Report(
    @SerialName("report_id") var reportId: String = "",
    var description: String = "",
    @SerialName("trans_info") var transInfo: Long = 0L,
    var fields: List<ReportTransFields> = emptyList()
)
