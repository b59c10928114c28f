/*
 * Carries one operation record, decoded by kotlinx.serialization into an immutable value whose
 * codes stay numeric and whose date-times stay as unparsed strings.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any key is missing.
 */
@Serializable
data class Operation(
    val number: Int,
    val status: Int,
    val type: Int,
    val registerDateTime: String,
    val acceptDateTime: String,
    val volume: Double,
    val valDepoPay: Int,
    val valCashPay: Int,
    val valFee: Int,
    val classCode: String,
    val secCode: String,
    val clientBuyID: String,
    val userID: Int,
    val commentDeny: String,
    val docComment: String,
    val commonText: String,
    val description: String,
    val currency: String
)
