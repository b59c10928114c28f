/*
 * One security's code and type; neither has a default, so both are required.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages

import kotlinx.serialization.Serializable

@Serializable
data class LinkSecurity(
    val secCode: String,
    val secType: String
)
