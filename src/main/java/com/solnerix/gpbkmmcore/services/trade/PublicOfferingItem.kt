/*
 * Holds one public offering's terms, keyed by class and security code with its phases. All other
 * fields are mutable and have defaults, so they can be filled in after creation.
 */
package com.solnerix.gpbkmmcore.services.trade

import com.solnerix.basekmmcore.quikmessages.inmessages.common.Phase

/**
 * Prices and rates are stored as text, and the three buy-back prices default to "0" unlike the
 * other text fields. As a data class, its equality and copy cover every field, including the
 * mutable ones.
 */
data class PublicOfferingItem(val classCode: String,
                              val secCode: String,
                              val phases: List<Phase>,
                              var offeringPrice: String = "",
                              var offeringType: Int = 0,
                              var minOfferingPrice: String = "",
                              var maxOfferingPrice: String = "",
                              var minCouponRate: String = "",
                              var maxCouponRate: String = "",
                              var upperBoundCouponRate: String = "",
                              var description: String = "",
                              var operationType: Int = 0,
                              var buyBackPrice: String = "0",
                              var minBuyBackPrice: String = "0",
                              var maxBuyBackPrice: String = "0",
                              var counterparty: String = "",
                              var settleCode: String = "")
