/*
 * Outgoing ping request whose id defaults to 10008 and is serialized under "msgid".
 */
package com.solnerix.basekmmcore.quikmessages

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Ping(
    @SerialName("msgid")
    override val msgID: Int = 10008
) :QUIKMessageOut()
