/*
 * Serializable quote holding QuoteLine entries keyed by Long, starting as an empty map.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.Serializable

@Serializable
data class Quote(
    var lines: Map<Long, QuoteLine> = mapOf()
)
