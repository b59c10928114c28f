/*
 * Kotlinx-serializable entry for one security, holding its codes, a numeric flags value (0 when
 * absent), currency and tag.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IntSec(
    @SerialName("security_code")
    var securityCode: String = "",
    @SerialName("firm_code")
    var firmCode: String = "",
    var flags: Long = 0,
    var currency: String = "",
    var tag: String = "",
)
