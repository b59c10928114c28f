/*
 * Holds a min and max pair for one instrument id and security code, decoded with
 * kotlinx.serialization.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * min and max keep their own JSON names, and every field has a default, so keys missing from the
 * input still decode.
 */
@Serializable
data class RangeVal(
    @SerialName("inst_id")
    var instID: Long = 0,
    @SerialName("security_code")
    var securityCode: String = "",
    var min: Double = 0.0, var max: Double = 0.0
) {}
