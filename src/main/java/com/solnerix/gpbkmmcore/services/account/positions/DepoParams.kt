package com.solnerix.gpbkmmcore.services.account.positions

import com.solnerix.gpbkmmcore.services.marketinstrument.BuyBackDate

/**
 * Every getter returns null rather than throwing when one of its inputs is unset.
 */
class DepoParams {
    var secAcr: Double? = null

    var depoLimitCbal: Double? = null

    /** portfolio total money balance */
    var portfolioTotalMoneyBal: Double? = null

    /** portfolio balance value of the short positions */
    var portfolioValShort: Double? = null

    /** portfolio all assets */
    var portfolioAllAssets: Double? = null

    var depoLimitAvg: Double? = null

    var buySellValue: Double? = null

    var secLastChange: Double? = null

    var secChange: Double? = null

    var currentPrice: Double? = null

    var buySellProfitLoss: Double? = null

    /** the coupon payment date */
    var secCouponPaymentDate: Int? = null

    var secCouponValue: Double? = null

    var secMatDate: BuyBackDate? = null

    /** Runs [action] only when none of [args] is null, otherwise returns null. */
    private fun ifNonNulls(args: Array<Double?>, action: () -> Double): Double? =
        if (!args.contains(null)) action() else null

    /** accrued value of the position: secAcr times the current balance */
    val nkd: Double?
        get() =
        ifNonNulls(arrayOf(depoLimitCbal, secAcr)) {
            // Example: secAcr 2.5 and balance 10 give 25.
            secAcr!! * depoLimitCbal!!
        }

    /** current value */
    val currentValue: Double?
        get() =
        ifNonNulls(arrayOf(buySellValue, nkd)) {
            // Null when buySellValue, secAcr or depoLimitCbal is null. Example: value 1050 minus
            // accrued 50 gives 1000.
            buySellValue!! - nkd!!
        }

    /** average position price times the current balance */
    val invested: Double?
        get() =
        ifNonNulls(arrayOf(depoLimitCbal, depoLimitAvg)) {
            depoLimitAvg!! * depoLimitCbal!!
        }

    /** the yield of an asset */
    val yield: Double?
        get() =
        ifNonNulls(arrayOf(buySellProfitLoss)) {
            buySellProfitLoss!!
        }

    /** the share of instruments in portfolio (%) */
    val percentShare: Double?
        get() =
        ifNonNulls(arrayOf(buySellValue, portfolioAllAssets, portfolioTotalMoneyBal, portfolioValShort)) {
            // Double division: a zero denominator gives Infinity or NaN, not an exception.
            // Example: value 50, assets 1000, money 300, short 100 gives 50 / (1000 - 300 - 200) *
            // 100 = 10.
            buySellValue!! / (portfolioAllAssets!! - portfolioTotalMoneyBal!! - 2 * portfolioValShort!!) * 100
        }
}
