/*
 * Payload-free outgoing QUIK message that carries only the fixed identifier 11090 under "msgid".
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class AskInitInstrPlugin(
    @Required @SerialName("msgid") override val msgID : Int = 11090
) : QUIKMessageOut()
