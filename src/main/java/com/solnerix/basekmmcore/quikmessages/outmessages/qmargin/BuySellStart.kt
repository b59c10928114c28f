/*
 * Outgoing message that carries no data besides its id, which is a constructor property serialized
 * as msgid.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BuySellStart(
    @SerialName("msgid") override val msgID: Int
) : QUIKMessageOut() {
    /**
     * The no-argument constructor supplies the standard id.
     */
    constructor() : this(11012)
}
