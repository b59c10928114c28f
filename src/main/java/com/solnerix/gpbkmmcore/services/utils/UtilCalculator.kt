/*
 * Contract for two things: the money volume of a deal from its price and quantity, with optional
 * cross-rate conversion, and the cross rate of a single currency.
 */
package com.solnerix.gpbkmmcore.services.utils

import com.solnerix.basekmmcore.storageservice.IServiceWithStorageService
import com.solnerix.basekmmcore.utils.market.SecModel

interface UtilCalculator: IServiceWithStorageService {

    fun calcVolume(
        secModel: SecModel,
        price: Double,
        qty: Double,
        isNegDeal: Boolean = false,
        isNeedCrossRate: Boolean = true,
        crossRateCurrencyId: String? = null,
        isOffering: Boolean = false,
        isFromStorage: Boolean = false
    ): Double

    /**
     * Implementations return a multiplier for the currency id, which calcVolume also relies on.
     */
    fun getCrossRate(currId: String): Double

}
