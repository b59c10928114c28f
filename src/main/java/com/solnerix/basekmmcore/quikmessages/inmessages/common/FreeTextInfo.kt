/*
 * Serializable wrapper for one mutable description string that defaults to empty.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import kotlinx.serialization.Serializable

@Serializable
data class FreeTextInfo(
    /** Текстовое сообщение */
    var description: String = ""
)
