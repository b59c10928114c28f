/*
 * Serializable quote line holding buy and sell values and their yields; any key missing from the
 * input decodes to zero.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QuoteLine(
    @SerialName("b") var buy: Long = 0,
    @SerialName("s") var sell: Long = 0,
    @SerialName("by") var buyYield: Long = 0,
    @SerialName("sy") var sellYield: Long = 0
) {
    companion object {
        val BUY = 1
        val SELL = 2
    }
}
