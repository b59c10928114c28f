/*
 * Supplies a security parameter whose text is an auction-type label chosen from the offering type
 * in the trade settings, whose number is a sort key built from that label, and whose caption comes
 * from the same string getter.
 */
package com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams

import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import unnamed.ParamSource
import kotlin.math.pow

/*
Возвращает - на цену при типе размещения = 1, иначе - на ставку
*/
internal class AuctionTypeParam (
        private val tradeSettingsService: ITradeSettingsService,
        private val phaseStringGetter: PosPhaseStringGetter
) : ParamSource {
    override fun getParamValue(secModel: SecModel): String {
        val menuParType = tradeSettingsService.getOfferingType(secModel.csCode)
        return when (menuParType) {
            1 -> phaseStringGetter.secParamPOSAuctionTypeAtPrice
            else -> phaseStringGetter.secParamPOSAuctionTypeAtRate
        }
    }

    override fun getParamDoubleValue(secModel: SecModel): Double {
        // An empty label gives 0.0; otherwise the first four char codes are weighted 100^3 down to
        // 100^0, so "AB" gives 65×1,000,000 + 66×10,000 = 65,660,000.
        if (getParamValue(secModel).isEmpty()) return 0.0
        var sum: Double = 0.0
        // числовой ключ для сортировки из первых символов строки
        getParamValue(secModel).take(4).forEachIndexed { index, c ->
            sum += c.code * 100.toDouble().pow(3 - index)
        }
        return sum
    }

    override fun getCaption(): String {
        return phaseStringGetter.secParamPOSAuctionType
    }

    override fun getQuikName(): String {
        return "pos_auctiontype"
    }
}
