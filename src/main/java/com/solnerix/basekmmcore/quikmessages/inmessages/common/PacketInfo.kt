/*
 * Holds one serializable packet description: an info type code, a list of phases, and optional
 * order constraint, free text and exchange placement parts.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import java.util.ArrayList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so input missing any key still deserializes; only infoType is
 * renamed, to "info_type".
 */
@Serializable
data class PacketInfo(
    @SerialName("info_type")
    var infoType: Int = 0,
    var phases: ArrayList<Phase> = arrayListOf(),
    var orderConstraints: OrderConstraints? = null,
    var freeTextInfo: FreeTextInfo? = null,
    var exchangePlacementParams: ExchangePlacementParam? = null
)
