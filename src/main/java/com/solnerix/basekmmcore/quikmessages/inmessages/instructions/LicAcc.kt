/*
 * Kotlinx-serializable pair of lic_acc_num and lic_acc_sub strings; either key may be absent,
 * leaving an empty string.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LicAcc(
    @SerialName("lic_acc_num")
    var licAccNum: String = "",
    @SerialName("lic_acc_sub")
    var licAccSub: String = ""
)
