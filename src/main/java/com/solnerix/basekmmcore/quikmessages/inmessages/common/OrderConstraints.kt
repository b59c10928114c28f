/*
 * Holds one record of order limits, with prices and coupon rates kept as strings and modes or
 * types as integer codes.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decodes input that omits any of them.
 */
@Serializable
data class OrderConstraints(
    var offeringPrice: String = "",
    var offeringType: Int = 0,
    var minCouponRate: String = "",
    var maxCouponRate: String = "",
    var upperBoundCouponRate: String = "",
    var orderPlacementMode: Int = 0,
    var minAmountIncrement: String = "",
    var minOfferingPrice: String = "",
    var maxOfferingPrice: String = "",
    var operationType: Int = 0,
    var buyBackPrice: String = "",
    var minBuyBackPrice: String = "",
    var maxBuyBackPrice: String = ""
)
