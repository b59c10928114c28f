/*
 * Holds one incoming investment-idea message, number 21061, decoded from keys that are mostly
 * renamed through SerialName. Every stored field has a default, so a key missing from the payload
 * decodes to an empty, zero or "0" value. Some values are derived rather than stored: csCode is
 * built from classCode and secCode, date replaces an empty raw date with "0", and changedPriority
 * moves unset priorities to the end of an ascending order.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.utils.market.makeCSCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class InvestIdeasAnswer(var ideaID: String = ""): QUIKMessageIn() {
    companion object
    
    /**
     * Overrides the base message id and is read and written under the key "msgid".
     */
    @SerialName("msgid") override val msgID: Int = 21061
    
    /**
     * Built once, on first access, so later changes to classCode or secCode do not change it.
     */
    val csCode: String by lazy {
        makeCSCode(classCode, secCode)
    }
    
    /**
     * Left out of serialization, so decoding always leaves it at its default until code sets it.
     */
    @Transient
    var shortNameForAnalyticsIdea: String? = ""
    @Transient
    var longNameForAnalyticsIdea: String? = ""
    
    var title: String = ""
    var operation: String = ""
    var yieldValue: String = ""
    var yieldPeriod: String = ""
    var yieldPeriodUnit: String = ""
    var image: String = ""
    var stickers = arrayListOf<InvestIdeaSticker>()
    /**
     * Raw wire value under "date"; callers read it through date.
     */
    @SerialName("date") var _date = "0"
    val date: String
        get() = if (_date.isEmpty()) "0" else _date //an empty date falls back to "0"
    var percent: String = ""
    var execType: Int = 0
    var hyperlink: String = ""
    var priority: Int = 0 //priority 0 = null priority ,priority > 0  means it's real priority
    /**
     * Priority 0 or -3 gives Int.MAX_VALUE and priority 2 gives 2, so real priorities come first
     * in ascending order.
     */
    val changedPriority: Int
        get() = if (priority <= 0) Int.MAX_VALUE else priority
    var entryPrice: String = ""
    var exitPrice: String = ""
    var exitDate: Int = 0
    var ideaClosePrice: String = ""
    var ideaCloseDate: Int = 0
    var reviewsCount: Int = 0
    var stopLoss: String = ""
    var secType: Int = 0
    var status: Int = 0
    var paramsUpdatesEvents: List<ParamEvent> = arrayListOf()
    var ideaReference: Long = 0
    var ideaPublishPrice = ""
    /**
     * Defaults to the text "null", not to a Kotlin null.
     */
    var realYieldNullable = "null"
    var volume: String? = null
    var ucodeForExit: String? = null
    var slidesCount = 0
    var ideaHASH: ULong = 0U
    @SerialName("investclasscode") var investClassCode = ""
    @SerialName("classcode") var classCode: String = ""
    @SerialName("seccode") var secCode: String = ""
    @SerialName("shortdesc") var shortDesc: String = ""
    @SerialName("fulldesc") var fullDesc: String = ""
    @SerialName("fulldeschtml") var fullDescHTML: String = ""
    var riskprofile: Int = 0
    @SerialName("severityindicator") var severityIndicator: Int = 0
    @SerialName("offeringprice") var offeringPrice: String = ""
    @SerialName("settlecode") var settleCode: String = ""
    @SerialName("underwritercode") var underwriterCode: String = ""
    @SerialName("OverviewSecCodeList") var overviewSecCodeList = listOf<String>()
    @SerialName("OverviewCompanyName") var overviewCompanyName: String = ""
    @SerialName("MarketType") var marketType: Int = 0
}
