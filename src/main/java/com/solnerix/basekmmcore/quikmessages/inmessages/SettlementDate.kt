/*
 * Serializable settlement date held as an Int plus a type string; absent fields decode to their
 * defaults.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class SettlementDate(
    val sDate: Int = -1,
    val sType: String = ""
)
