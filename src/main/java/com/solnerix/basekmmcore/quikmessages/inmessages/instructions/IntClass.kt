/*
 * Kotlinx-serializable record of a class code, its IntSec entries and a firm code; any key absent
 * from the input decodes to its empty default.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntClass(
    var code: String = "",
    var securities: ArrayList<IntSec> = arrayListOf(),
    @SerialName("firm_code")
    var firmCode: String = "",
)
