/*
 * Holds six mutable fields for kotlinx.serialization. Each field has a default, so a key absent
 * from the input still decodes.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Depo(
    var depo: String = "",
    @SerialName("depo_acc_num")
    var depoAccNum: String = "",
    @SerialName("depo_ras")
    var depoRas: String = "",
    @SerialName("depo_vl")
    var depoVl: String = "",
    @SerialName("depo_num")
    var depoNum: String = "",
    @SerialName("depo_data")
    var depoData: Long = 0L,
)
