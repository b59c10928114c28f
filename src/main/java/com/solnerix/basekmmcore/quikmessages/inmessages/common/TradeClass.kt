/*
 * Holds one trading class's settings as a kotlinx-serializable record, keyed by its required class
 * code, with nested parameter and security lists and numeric flags.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails without ccode, while every other property falls back to its default when absent;
 * enableTran and enableLimit default to 1, other Int flags to 0.
 */
@Serializable
data class TradeClass(
    val ccode: String,
    @SerialName("firmid")
    var firmID: String = "",
    @SerialName("secs_hash")
    var secsHash: Long = 0L,
    @SerialName("pars_hash")
    var parsHash: Long = 0L,
    @SerialName("common_behavior")
    var commonBehavior: Long = 0L,
    var cname: String = "",
    var paramList: ArrayList<Param> = ArrayList(),
    var secList: ArrayList<Sec> = ArrayList(),
    var isFutures: Int = 0,
    var isOffering: Boolean = false,
    var isRepo: Int = 0,
    var isNegot: Int = 0,
    var isObligation: Int = 0,
    var isCurrency: Int = 0,
    var enableQuotes: Int = 0,
    var enableTran: Int = 1,
    var enableStop: Int = 0,
    var enableStopPeriod: Int = 0,
    var type: Int = 0,
    var subType: Int = 0,
    var perms: Long = 0L,
    var permsEx2: Long = 0L,
    var tranAvailable: Int = 0,
    var enableLimit: Int = 1,
) {
}
