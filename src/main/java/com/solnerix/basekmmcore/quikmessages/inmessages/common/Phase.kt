/*
 * Serializable phase record: an Int ID, then start and end strings, each followed by its own Int
 * field.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.Serializable

@Serializable
data class Phase(
    var phaseID: Int = 0,
    var phaseStartDt: String = "",
    var phaseStartDtSetExplicit: Int = 0,
    var phaseEndDt: String = "",
    var phaseEndDtSerExplicit: Int = 0
)
