/*
 * Outgoing message whose only field is the serialized msgid; the secondary constructor supplies
 * 11013, so callers can build it with no arguments.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.qmargin

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** начало трансляции портфеля клиента */
@Serializable
data class PortfolioStart(@SerialName("msgid")override val msgID: Int) : QUIKMessageOut() {
    /**
     * Delegates to the primary constructor with 11013; any other Int passed to the primary
     * constructor is kept as given.
     */
    constructor() : this(11013)
}
