/*
 * Classifies a class code and firm ID into a TradeFloor by comparing them with lists and firm IDs
 * from the app settings. It also turns a TradeFloor into display text through
 * TradeFloorStringGetter. The settings are read on each check and are not cached here.
 */
package com.solnerix.gpbkmmcore.services.utils.tradefloorresolver

import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService

class TradeFloorResolver(
    private val investAppInfoService: IInvestAppInfoService,
    private val tradeFloorStringGetter: TradeFloorStringGetter
) {
    /**
     * The when covers every sealed subtype, so adding a new TradeFloor breaks compilation here
     * until it gets a branch.
     */
    fun getTradeFloorName(tradeFloor: TradeFloor): String {
        return when (tradeFloor) {
            is TradeFloor.Moscow -> {
                tradeFloorStringGetter.getMoscow()
            }

            is TradeFloor.SPB -> {
                tradeFloorStringGetter.getSpb()
            }

            is TradeFloor.Global -> {
                tradeFloorStringGetter.getGlobal()
            }

            is TradeFloor.OutMarket -> {
                tradeFloorStringGetter.getOutMarket()
            }
        }
    }

    fun getTradeFloorName(classCode: String, firmID: String): String {
        return getTradeFloorName(
            getTradeFloor(
                classCode,
                firmID
            )
        )
    }

    /**
     * This is true either for an MBK-list class under the OMS firm, or for the currency firm with
     * any class code.
     */
    private fun isOutMarket(classCode: String, firmID: String): Boolean {
        val settings = investAppInfoService.settings
        return (settings.classMbkList.contains(classCode) && firmID == settings.firmOMS)
                || firmID == settings.firmValut

    }

    private fun isSPBExchange(firmID: String): Boolean {
        val settings = investAppInfoService.settings
        return firmID == settings.firmSpb
    }

    /**
     * This check and isWithoutMarketData both require the OMS firm, and differ only in which class
     * list they consult.
     */
    private fun isWithMarketData(classCode: String, firmID: String): Boolean {
        val settings = investAppInfoService.settings
        return settings.classesWithMarketDataList.contains(classCode) && firmID == settings.firmOMS
    }

    private fun isWithoutMarketData(classCode: String, firmID: String): Boolean {
        val settings = investAppInfoService.settings
        return settings.classesWithoutMarketDataList.contains(classCode) && firmID == settings.firmOMS
    }

    private fun isGlobal(classCode: String, firmID: String): Boolean {
        return isWithMarketData(classCode, firmID) || isWithoutMarketData(classCode, firmID)
    }

    /**
     * Checks run in a fixed order and the first match wins, with Moscow as the fallback. For
     * example, a class in both classMbkList and classesWithoutMarketDataList under firmOMS
     * resolves to Global, not OutMarket.
     */
    fun getTradeFloor(classCode: String, firmID: String): TradeFloor {
        return if (isGlobal(classCode, firmID)) {
            TradeFloor.Global
        } else if (isSPBExchange(firmID)) {
            TradeFloor.SPB
        } else if (isOutMarket(classCode, firmID)) {
            TradeFloor.OutMarket
        } else {
            TradeFloor.Moscow
        }
    }
}
