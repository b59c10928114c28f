/*
 * Serializable wrapper of a security list; when the field is missing from input, the list is
 * empty.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable

@Serializable
data class Original(
    val securityList: List<SecurityList> = emptyList(),
)
