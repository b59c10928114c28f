/*
 * Serializable description of one input field as four strings, each defaulting to empty so missing
 * keys still decode, with string constants grouped in the companion.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword

import kotlinx.serialization.Serializable

@Suppress("Unused", "MayBeConstant")
@Serializable
data class PswField(
    var fieldName: String = "",
    var fieldLabel: String = "",
    var fieldHint: String = "",
    var fieldRegex: String = "",
) {

    @Suppress("unused")
    companion object {
        /**
         * Compile-time string constants, inlined at each use site, so changing a value requires
         * recompiling callers.
         */
        const val PSW_VALUE_MAIL = "MAIL"
        const val PSW_VALUE_USER = "USER"
        const val PSW_VALUE_PIN = "PIN"
    }

}
