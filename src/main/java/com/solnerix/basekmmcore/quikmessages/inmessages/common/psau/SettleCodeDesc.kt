/*
 * Settlement code record, where all three fields are required when decoding.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common.psau

import kotlinx.serialization.Serializable

@Serializable
data class SettleCodeDesc(
    val settleCode: String,
    val description: String,
    val settleDate: Int
)
