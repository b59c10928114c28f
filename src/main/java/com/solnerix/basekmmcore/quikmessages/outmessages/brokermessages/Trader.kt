/*
 * Holds one trader entry; missing fields decode to empty or zero defaults.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages

import kotlinx.serialization.Serializable

@Serializable
data class Trader(
    val fio: String = "",
    val uid: Int = 0,
    val active: Int = 0,
)
