package com.solnerix.basekmmcore.quikmessages.inmessages.common

import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Only quikName takes part in equals, hashCode, toString and copy.
@Serializable
data class Param(
    @SerialName("quikname")
    val quikName: String
) {
    /**
     * Body properties are still serialized; only this one is renamed, to "long_name".
     */
    @SerialName("long_name")
    var longName: String = ""
    var name: String = ""
    var type: Int = 0
    var flags: Long = 0
    var scale: Int = 0
    var enumDesc: ArrayList<String>? = null
}
