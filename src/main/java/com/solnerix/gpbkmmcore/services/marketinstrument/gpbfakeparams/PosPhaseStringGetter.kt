package com.solnerix.gpbkmmcore.services.marketinstrument.gpbfakeparams

/**
 * Localized captions, range labels and counted word forms used by the POS parameters.
 */
interface PosPhaseStringGetter {
    val secParamPOSCouponRateRange: String
    val secParamPOSSettlementPeriod: String
    val secParamPOSPhaseState: String
    val secParamPOSRegPhaseState: String
    val secParamPOSAlcPhaseState: String
    val secParamPOSAuctionType: String
    val secParamPOSAuctionTypeAtPrice: String
    val secParamPOSAuctionTypeAtRate: String
    /**
     * Значение строки диапазона при наличии только максимального значения
     */
    val posMinEmpty: String
    /**
     * Значение строки диапазона при наличии только минимального значения
     */
    val posMaxEmpty: String
    /**
     * Значение строки диапазона при отсутствии минимального и максимального значения
     */
    val posMinMaxEmpty: String

    /**
     * Склонение слов «день», «месяц», «год» по числу
     */
    fun pluralsDay(day: Int): String
    /**
     * Called by SettlementPeriod with counts of one or more.
     */
    fun pluralsMonth(month: Int): String
    fun pluralsYear(year: Int): String
}
