/*
 * Describes a contract as a number string and two Long fields, serialized as contr_number,
 * contr_data and contr_type.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys decode to an empty string and zeros.
 */
@Serializable
data class Contract(
    @SerialName("contr_number")
    var contractNumber: String = "",
    @SerialName("contr_data")
    var contractData: Long = 0L,
    @SerialName("contr_type")
    var contractType: Long = 0L
)
