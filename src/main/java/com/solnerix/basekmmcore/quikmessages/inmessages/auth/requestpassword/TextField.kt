/*
 * Holds one named text entry as a serializable pair of name and text, both empty by default; the
 * companion holds six four-letter name constants.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword

import kotlinx.serialization.Serializable

@Serializable
data class TextField(
    var name: String = "",
    var text: String = ""
) {

    companion object {
        const val TEXT_FIELD_AGAN = "AGAN"
        const val TEXT_FIELD_HELO = "HELO"
        const val TEXT_FIELD_LINK = "LINK"
        const val TEXT_FIELD_REPT = "REPT"
        const val TEXT_FIELD_TEXT = "TEXT"
        const val TEXT_FIELD_TITL = "TITL"
    }
}
