/*
 * Builds ordered detail rows for a holding. Each PositionInfo pairs a PositionInfoItem label with
 * a value string and a currency, which start as empty and RUB and are left to be assigned later.
 * The companion factories fix which labels appear, and in what order, for bonds, metal depository
 * holdings and other depository holdings.
 */
package com.solnerix.gpbkmmcore.services.account.positions

import com.solnerix.gpbkmmcore.services.account.CurrencyType

/**
 * name is part of equality, but the item subclasses do not override equals. Two rows are therefore
 * equal only when they share the same item instance.
 */
data class PositionInfo(var name: PositionInfoItem) {
    var value = ""
    var currencyType = CurrencyType.RUB

    companion object {
        /**
         * Fifteen rows. This is the only factory with Yields, InvestedBonds and the coupon,
         * buy-back and maturity rows, and it uses InvestedBonds where the depository list uses
         * Invested.
         */
        fun createBondsPositionInfo(stringGetter: PositionInfoItemStringGetter): ArrayList<PositionInfo> {
            return arrayListOf(
                    PositionInfo(PositionInfoItem.Type(stringGetter)),
                    PositionInfo(PositionInfoItem.Quantity(stringGetter)),
                    PositionInfo(PositionInfoItem.PercentShare(stringGetter)),
                    PositionInfo(PositionInfoItem.PurchasePrice(stringGetter)),
                    PositionInfo(PositionInfoItem.CurrentPrice(stringGetter)),
                    PositionInfo(PositionInfoItem.Yields(stringGetter)),
                    PositionInfo(PositionInfoItem.InvestedBonds(stringGetter)),
                    PositionInfo(PositionInfoItem.CurrentValue(stringGetter)),
                    PositionInfo(PositionInfoItem.Yield(stringGetter)),
                    PositionInfo(PositionInfoItem.AccumulatedCoupon(stringGetter)),
                    PositionInfo(PositionInfoItem.CouponValue(stringGetter)),
                    PositionInfo(PositionInfoItem.CouponPaymentDate(stringGetter)),
                    PositionInfo(PositionInfoItem.DaysBeforeCouponPayment(stringGetter)),
                    PositionInfo(PositionInfoItem.BuyBackDate(stringGetter)),
                    PositionInfo(PositionInfoItem.MatDate(stringGetter)),
            )
        }

        /**
         * Five rows, leaving out purchase price, invested amount and yield.
         */
        fun createMetalDepoPositionInfo(stringGetter: PositionInfoItemStringGetter): ArrayList<PositionInfo> {
            return arrayListOf(
                    PositionInfo(PositionInfoItem.Type(stringGetter)),
                    PositionInfo(PositionInfoItem.Quantity(stringGetter)),
                    PositionInfo(PositionInfoItem.PercentShare(stringGetter)),
                    PositionInfo(PositionInfoItem.CurrentPrice(stringGetter)),
                    PositionInfo(PositionInfoItem.CurrentValue(stringGetter))
            )
        }

        /**
         * Eight rows. Each call builds a new list with fresh item objects, so separate results
         * never share rows.
         */
        fun createDepoPositionInfo(stringGetter: PositionInfoItemStringGetter): ArrayList<PositionInfo> {
            return arrayListOf(
                    PositionInfo(PositionInfoItem.Type(stringGetter)),
                    PositionInfo(PositionInfoItem.Quantity(stringGetter)),
                    PositionInfo(PositionInfoItem.PercentShare(stringGetter)),
                    PositionInfo(PositionInfoItem.PurchasePrice(stringGetter)),
                    PositionInfo(PositionInfoItem.CurrentPrice(stringGetter)),
                    PositionInfo(PositionInfoItem.Invested(stringGetter)),
                    PositionInfo(PositionInfoItem.CurrentValue(stringGetter)),
                    PositionInfo(PositionInfoItem.Yield(stringGetter))
            )
        }
    }
}
