/*
 * Outgoing report request, msgid 11071, naming client code, class code, report type and report id
 * plus ReportTFID options; SerialName maps them to lowercase wire keys.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.reports

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskReport(
    @SerialName("clientcode")
    val clientCode: String,
    @SerialName("classcode")
    val classCode: String,
    @SerialName("report_type")
    val reportType: Int,
    @SerialName("report_id")
    val reportId: String,
    val options: List<ReportTFID>
) : QUIKMessageOut() {

    /**
     * Kept out of the constructor, so callers supply only the report fields and every instance
     * built through it gets 11071.
     */
    @SerialName("msgid")
    override val msgID: Int = 11071
}
