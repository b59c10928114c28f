/*
 * Supplies the display text for each venue, one method per TradeFloor value, for
 * TradeFloorResolver.
 */
package com.solnerix.gpbkmmcore.services.utils.tradefloorresolver

interface TradeFloorStringGetter {
    fun getMoscow(): String
    fun getSpb(): String
    fun getGlobal(): String
    fun getOutMarket(): String
}
