/*
 * Decodes one parameter from the JSON keys val, val_num, quikname and aname; a missing key falls
 * back to an empty string or 0.0.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SecParam(
    @SerialName("val")     var value: String = "",
    @SerialName("val_num") var valNum: Double = 0.0,
    @SerialName("quikname") var quikName: String = "",
    @SerialName("aname") var aName: String = ""
) {

}
