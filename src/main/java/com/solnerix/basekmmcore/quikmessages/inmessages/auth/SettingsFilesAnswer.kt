/*
 * Incoming message holding settings as string pairs, left empty when the payload omits them.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SettingsFilesAnswer(
    var settings: MutableMap<String, String> = mutableMapOf()

) : QUIKMessageIn() {
    /**
     * Maps to the key msgid; this message's id is fixed at 21101.
     */
    @SerialName("msgid")
    override val msgID: Int = 21101
}
