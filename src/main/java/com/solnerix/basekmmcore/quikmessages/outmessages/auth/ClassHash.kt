/*
 * Serializable mutable holder pairing a ccode with two Long hashes, serialized under the names
 * secs_hash and pars_hash.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.auth

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClassHash (
    var ccode:String,
    @SerialName("secs_hash") var secsHash: Long,
    @SerialName("pars_hash") var parsHash: Long
)
