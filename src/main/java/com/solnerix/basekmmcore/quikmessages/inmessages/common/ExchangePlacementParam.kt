/*
 * Serializable pair of counterparty and settleCode strings, each empty when missing.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.Serializable

@Serializable
data class ExchangePlacementParam(
    val counterparty: String = "",
    val settleCode: String = ""
)
