/*
 * Holds a demo login and password from an incoming QUIK message, read from the demo_login and
 * demo_password keys.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to empty strings, so input missing either key still decodes.
 */
@Serializable
data class DemoAnswer(
    @SerialName("demo_login") var demoLogin: String = "",
    @SerialName("demo_password") var demoP: String = ""
) : QUIKMessageIn() {
    /**
     * Always 13012 for this type, mapped to the msgid key.
     */
    @SerialName("msgid")
    override val msgID: Int = 13012
}
