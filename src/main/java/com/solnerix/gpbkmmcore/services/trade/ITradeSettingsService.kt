/*
 * Declares the query contract for trade settings: the leverage and favorites flags, the phases and
 * price limits of public offerings, and buy-back terms, each looked up by a security code key.
 * Most lookups have nullable results, so callers must handle a missing entry.
 */
package com.solnerix.gpbkmmcore.services.trade

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.inmessages.common.Phase

interface ITradeSettingsService : IService {

    var leverageEnabled: Boolean

    fun isLeverageAllowed(): Boolean

    /**
     * Overload that checks a specific firmID and uCode pair instead of using no arguments.
     */
    fun isLeverageAllowed(firmID: String, uCode: String): Boolean

    fun getPhases(csCode: String?): List<Phase>?

    fun checkActiveBuyBackOffer(ccode: String, scode: String): Boolean

    /**
     * The offering price is returned as a Double, while the min and max offering bounds and coupon
     * rates are returned as String.
     */
    fun getOfferingPrice(csCode: String?): Double?

    fun getOfferingType(csCode: String?): Int?

    fun getMinOfferingPrice(csCode: String?): String?

    fun getMaxOfferingPrice(csCode: String?): String?

    fun getMinCouponRate(csCode: String?): String?

    fun getMaxCouponRate(csCode: String?): String?

    fun getUpperBoundCouponRate(csCode: String?): String?

    fun getPosDescription(csCode: String?): String?

    fun getOperationType(classCode: String, secCode: String): Int

    fun getBuyBackPrice(csCode: String): Double?

    fun getMinBuyBackPrice(csCode: String): Double?

    fun getMaxBuyBackPrice(csCode: String): Double?

    fun getMinMaxBuyBackPrice(csCode: String): Pair<Double?, Double?>

    /**
     * Unlike the other buy-back price getters, this one always returns a non-null Double, so a
     * missing entry cannot show up as null.
     */
    fun getPOSBuyBackPrice(csCode: String): Double

    fun getBuyBackCounterPartyName(csCode: String): String?

    fun getBuyBackSettleCode(csCode: String): String?

    fun getBuyBackCounterPartyID(csCode: String): String?

    fun getBuyBackOfferingClassCodeFromLimitSecCode(limitSecCode: String): String?

    var favoriteEnabled: Boolean
}
