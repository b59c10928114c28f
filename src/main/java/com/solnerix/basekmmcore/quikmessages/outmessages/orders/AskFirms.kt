/*
 * Outgoing message 11053 with no fields besides its msgid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AskFirms : QUIKMessageOut()
{
    @SerialName("msgid")
    override val msgID: Int = 11053 as Int
}
