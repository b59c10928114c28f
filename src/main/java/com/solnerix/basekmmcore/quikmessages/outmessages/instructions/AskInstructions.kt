/*
 * Outgoing message that carries only msgid 11091; @Required makes kotlinx.serialization write it
 * even at its default value, and makes decoding fail when it is missing.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInstructions (
    @SerialName("msgid")
    @Required
    override val msgID: Int = 11091): QUIKMessageOut()
