/*
 * Finds the security model for a buyback offering. When no class code is given, it first derives
 * one from the security code through trade settings. Either way, it then asks the market service
 * for the model by class code and security code.
 */
package com.solnerix.gpbkmmcore.services.utils.buybacksecmodelresolver

import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import unnamed.MarketService

class BuyBackOfferingSecModelResolver(
    private val marketService: MarketService,
    private val tradeSettingsService: ITradeSettingsService
) {

    fun resolveFromSecCode(offeringClassCode: String, secCode: String): SecModel? {

        // An empty class code means "derive it". If trade settings have no class code for this
        // secCode, the method returns null at once without querying the market service.
        val classCode = if (offeringClassCode == EMPTY_CLASS_CODE) {
            tradeSettingsService.getBuyBackOfferingClassCodeFromLimitSecCode(secCode)
                ?: return null
        } else {
            offeringClassCode
        }

        return  marketService.getSecModel(
            ccode = classCode,
            scode = secCode
        )
    }

    companion object {
        const val EMPTY_CLASS_CODE = ""
    }
}
