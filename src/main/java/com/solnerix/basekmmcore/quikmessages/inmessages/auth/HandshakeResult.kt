/*
 * Serializable handshake reply; every field has a default, so payloads missing fields still
 * decode.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth

import kotlinx.serialization.Serializable

@Serializable
data class HandshakeResult(
    var operationResult: Int = 0,
    var operationResult2: Int = 0,
    var message: String? = null,
    var error: String? = null
)
