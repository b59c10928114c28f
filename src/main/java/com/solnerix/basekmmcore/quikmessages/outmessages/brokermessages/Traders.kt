/*
 * Incoming message holding a list of Trader entries; a missing list decodes as empty.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.brokermessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.Serializable

@Serializable
data class Traders(
    val traders:ArrayList<Trader> = arrayListOf()
) : QUIKMessageIn() {
    override val msgID: Int = 26001
}
