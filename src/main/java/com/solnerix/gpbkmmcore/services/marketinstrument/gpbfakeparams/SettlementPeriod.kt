/*
 * Describes the length of an offering's settlement period in words, as a count of days, months or
 * years from the end of the offering phases to the security's maturity date. getPhaseEnd picks the
 * reference moment from the trade-settings phase list. getParamValue then turns the day gap into
 * text with the string getter's plural forms, and the number form parses that text back.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams

import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.utils.IStringUtils
import com.solnerix.basekmmcore.utils.daysBetween
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.basekmmcore.utils.toLocalDateTime
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import kotlinx.datetime.LocalDateTime
import unnamed.ParamSource

internal class SettlementPeriod (
    private val tradeSettingsService: ITradeSettingsService,
    private val stringUtils: IStringUtils,
    private val stringGetter: PosPhaseStringGetter
) : ParamSource {
    override fun getParamValue(secModel: SecModel): String {

        val phaseEnd = getPhaseEnd(secModel)
        // A maturity whose qDate is zero or below gives null, which makes the whole result an
        // empty string; otherwise it becomes midnight of that day.
        val matDate = DateTimeComponents.fromDateOnly(secModel.sec.matDate.toLong()).takeIf { (it.qDate > 0L) }?.run {
            LocalDateTime(year, month, day, 0, 0, 0)
        }

        // The gap is null, and the text empty, when the phase-end string does not parse into a
        // date.
        val diffDaysSettlement = matDate?.let { tomarketDate ->
            val fromMarkerDateTime = phaseEnd.toLocalDateTime()
            fromMarkerDateTime?.let {
                it.daysBetween(tomarketDate)
            }
        }

        diffDaysSettlement?.also {
            when {
                (it in 1..31) -> {
                    val pluralsDay = stringGetter.pluralsDay(it)
                    return StringBuilder().apply {
                        append("на ")
                        append(it)
                        append(" ")
                        append(pluralsDay)
                    }.toString()
                }
                (it in 32..364) -> {
                    // Months are whole 30-day blocks, truncated: 45 days give 1 month and 364 days
                    // give 12.
                    val monthCount = (it.toDouble() / 30).toInt()
                    val pluralsMonth = stringGetter.pluralsMonth(monthCount)
                    return StringBuilder().apply {
                        append("на ")
                        append(monthCount)
                        append(" ")
                        append(pluralsMonth)
                    }.toString()
                }
                (it < 365) -> {
                    return ""
                }
                else -> {
                    // Years are whole 365-day blocks and the remainder is cut into 30-day months,
                    // so 400 days give 1 year and 35 / 30 = 1 month.
                    val countYears = (it.toDouble() / 365).toInt()
                    val countMonths = (it % 365.0 / 30).toInt()
                    if (countMonths != 0) {
                        // Remainders of 360 to 364 days give 12 months, and remainders of 180 to
                        // 209 days give 6.
                        if (countMonths != 6) {
                            if (countMonths != 12) {
                                return "на ${countYears} ${stringGetter.pluralsYear(countYears)} ${countMonths} ${stringGetter.pluralsMonth(countMonths)}"
                            }
                            // остаток в 12 месяцев считается целым годом
                            val pluralsYear = stringGetter.pluralsYear(countYears + 1)
                            return StringBuilder().apply {
                                append("на ")
                                append(countYears + 1)
                                append(" ")
                                append(pluralsYear)
                            }.toString()
                        } else {//2 года и 6 мес
                            // A six-month remainder is shown as a half year: 545 days give 1 year
                            // plus 180 days, so the text is 1,5 with the plural for 2, while other
                            // year counts use their own plural.
                            val pluralsYear = if (countYears == 1) stringGetter.pluralsYear(
                                countYears + 1
                            ) else stringGetter.pluralsYear(countYears)
                            return "на ${countYears},5 ${pluralsYear}"
                        }
                    } else {
                        // A remainder below 30 days is dropped, so 730 days give exactly 2 years.
                        val pluralsYear = stringGetter.pluralsYear(countYears)
                        return StringBuilder().apply {
                            append("на ")
                            append(countYears)
                            append(" ")
                            append(pluralsYear)
                        }.toString()
                    }
                }
            }
        }
        return ""
    }

    override fun getParamDoubleValue(secModel: SecModel): Double {
        return stringUtils.parseDouble(getParamValue(secModel))
    }

    override fun getCaption(): String {
        return stringGetter.secParamPOSSettlementPeriod
    }

    override fun getQuikName(): String {
        return "pos_settlementperiod"
    }

    /**
     * Returns the non-empty end date of the phase with ID 3, the last such phase winning.
     * Otherwise it returns the latest parsable start or end date among the remaining phases,
     * written with LocalDateTime.toString(), or an empty string when nothing qualifies.
     */
    fun getPhaseEnd(secModel: SecModel): String {
        //получить максимальную дату окончания фаз
        var maxDate: LocalDateTime? = null
        val phases = tradeSettingsService.getPhases(secModel.csCode)
        var phaseEnd: String = ""
        phases?.forEach { phase ->
            if (phase.phaseID == 3 && phase.phaseEndDt.isNotEmpty()) phaseEnd = phase.phaseEndDt
            else {
                phase.phaseStartDt.toLocalDateTime()?.also {
                    if (maxDate == null) maxDate = it
                    else if (maxDate!! < it) maxDate = it
                }
                phase.phaseEndDt.toLocalDateTime()?.also {
                    if (maxDate == null) maxDate = it
                    else if (maxDate!! < it) maxDate = it
                }
            }
        }
        if (phaseEnd.isEmpty() && maxDate != null) phaseEnd = maxDate.toString()
        return phaseEnd
    }

}
