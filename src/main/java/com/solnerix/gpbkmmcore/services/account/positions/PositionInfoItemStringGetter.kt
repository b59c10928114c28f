/*
 * Declares read-only String values for one account position: quantity, invested sums, yields and
 * share, then instrument details such as type, maturity, offer, buy-back and coupon dates, coupon
 * values, and current and purchase prices.
 */
package com.solnerix.gpbkmmcore.services.account.positions

interface PositionInfoItemStringGetter {


    val quantity:String
    val investedBonds:String
    val invested:String
    val yields:String
    val yieldToday:String
    val yieldAllTime:String
    val yield:String
    val percentShare:String

    val type:String
    val matDate:String
    val offerDate:String
    val accumulatedCoupon:String
    val buyBackDate:String
    val couponPaymentDate:String
    val couponValue:String
    val daysBeforeCouponPayment:String
    val currentPrice:String
    val currentValue:String
    val purchasePrice:String

}
