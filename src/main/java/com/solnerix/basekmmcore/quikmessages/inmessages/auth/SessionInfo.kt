/*
 * No field has a default, so decoding requires id, flags and date.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth

import kotlinx.serialization.Serializable

@Serializable
data class SessionInfo(
    var id: String,
    var flags: Int,
    var date: Int
)
