/*
 * A closed set of labels for position detail rows. Each subclass reads its label from one
 * PositionInfoItemStringGetter property at construction and hands it to resName. Because the class
 * is sealed, a when used as an expression over it must cover every subclass, so adding one forces
 * those whens to handle it.
 */
package com.solnerix.gpbkmmcore.services.account.positions

/**
 * resName is a var, so a label can be replaced after construction, unlike MarginalPositionItem's
 * val.
 */
sealed class PositionInfoItem(var resName: String) {
    class Type(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.type)
    class Quantity(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.quantity)
    class PercentShare(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.percentShare)
    class PurchasePrice(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.purchasePrice)
    class CurrentPrice(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.currentPrice)
    /**
     * Yields and Yield are distinct kinds with separate getter properties, and the bond factory
     * uses both.
     */
    class Yields(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.yields)
    class Yield(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.yield)
    class Invested(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.invested)
    /**
     * The bond factory uses this in the slot where the depository factory uses Invested.
     */
    class InvestedBonds(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.investedBonds)
    class CurrentValue(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.currentValue)
    class AccumulatedCoupon(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.accumulatedCoupon)
    class CouponValue(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.couponValue)
    class CouponPaymentDate(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.couponPaymentDate)
    class DaysBeforeCouponPayment(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.daysBeforeCouponPayment)
    class BuyBackDate(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.buyBackDate)
    class OfferDate(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.offerDate)
    /**
     * MatDate is the last row of the bond list.
     */
    class MatDate(stringGetter: PositionInfoItemStringGetter) : PositionInfoItem(resName = stringGetter.matDate)
}
