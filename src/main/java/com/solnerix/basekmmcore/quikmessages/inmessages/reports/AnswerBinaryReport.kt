/*
 * Models an incoming answer carrying a binary report, with fields mapped from snake_case keys. It
 * is both an incoming message with the fixed ID 21072 and a detail-info item.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.reports

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.DetailInfoItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status, isFullReport and tradesNum have no defaults, so decoding fails when they are missing,
 * while other absent fields fall back to empty values.
 */
@Serializable
data class AnswerBinaryReport(
    var status: Int,
    @SerialName("report_num")
    var reportNum: String = "",
    var ucode: String = "",
    @SerialName("start_time")
    var startTime: String = "",
    @SerialName("end_time")
    var endTime: String = "",
    @SerialName("is_full_report")
    var isFullReport: Int,
    @SerialName("trades_num")
    var tradesNum: Long,
    @SerialName("trades_list")
    var tradesList: List<ReportTrade> = listOf()
) : QUIKMessageIn(), DetailInfoItem {
    // Serialized, but kept out of equals/hashCode/toString/copy
    @SerialName("msgid")
    override val msgID: Int = 21072

    /**
     * Returns 0 for every report, whatever its contents.
     */
    override val detailInfoNumber: Long
        get() = 0L
}
