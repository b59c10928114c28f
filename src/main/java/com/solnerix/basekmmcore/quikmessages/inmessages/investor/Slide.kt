/*
 * Holds a slide's name and its file content, both required.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import kotlinx.serialization.Serializable

@Serializable
data class Slide(
    val slideName: String,
    val slideFileContent: String
)
