/*
 * Builds a text for the offering phase of a security from three phase-state numbers read from the
 * market parameter store and from the phase list in the trade settings. An active registration
 * state wins over allocation or placement. When all three states are zero or absent, the text
 * shows the registration start date instead. The number form is a sort key over the first three
 * characters of that text, weighted 100^3, 100^2 and 100^1.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams

import com.solnerix.basekmmcore.utils.IDateUtils
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import unnamed.MarketStreamService
import unnamed.MarketParamStore
import unnamed.ParamSource
import kotlin.math.pow

internal class PosPhaseStateParam (
    private val tradeSettingsService: ITradeSettingsService,
    private val marketStreamService: MarketStreamService,
    private val dateUtils: IDateUtils,
    private val phaseStringGetter: PosPhaseStringGetter
) : ParamSource {
    override fun getParamValue(secModel: SecModel): String {
        // The injected stream service must also implement MarketParamStore, or each cast throws
        // ClassCastException; a missing value stays null and is treated like 0 below.
        val register: Int? = (marketStreamService as MarketParamStore).findFirstNonZeroDouble(secModel.classCode, secModel.sec.scode, "regphasestate")?.toInt()
        val allocation: Int? = (marketStreamService as MarketParamStore).findFirstNonZeroDouble(secModel.classCode, secModel.sec.scode, "alcphasestate")?.toInt()
        val placement: Int? = (marketStreamService as MarketParamStore).findFirstNonZeroDouble(secModel.classCode, secModel.sec.scode, "plcphasestate")?.toInt()
        var registerFrom = ""
        var stateString = ""

        val phases = tradeSettingsService.getPhases(secModel.csCode)
        // Keeps the start of the phase with ID 1; if several match, the last one in the list wins,
        // and with none the string stays empty.
        phases?.forEach { phase ->
            if (phase.phaseID == 1) registerFrom = phase.phaseStartDt
        }

        when {
            // Если фаза регистрации закончилась (0 под REGPHASESTATE), но выписка еще не пришла (0 под ALCPHASESTATE), то ищем фазу регистрации.
            (register == 0 || register == null) && (allocation == 0 || allocation == null) && (placement == 0 || placement == null) -> {
                val dateRegistrationFrom = dateUtils.getDateTimeFormatted(registerFrom)
                if (dateRegistrationFrom.isNotEmpty() || dateRegistrationFrom.length > 3) {
                    stateString = "c " + dateRegistrationFrom.drop(3)
                }
            }
            register == 1 -> stateString = phaseStringGetter.secParamPOSRegPhaseState
            // Any other combination, such as a registration state of 2 with the other two absent,
            // leaves the text empty.
            allocation == 1 || placement == 1 -> stateString = phaseStringGetter.secParamPOSAlcPhaseState
        }
        return stateString
    }

    override fun getParamDoubleValue(secModel: SecModel): Double {
        if (getParamValue(secModel).isEmpty()) return 0.0
        var sum: Double = 0.0
        getParamValue(secModel).take(3).forEachIndexed { index, c ->
            sum += c.code * 100.toDouble().pow(3 - index)
        }
        return sum
    }

    override fun getCaption(): String {
        return phaseStringGetter.secParamPOSPhaseState
    }

    override fun getQuikName(): String {
        return "pos_phasestate"
    }
}
