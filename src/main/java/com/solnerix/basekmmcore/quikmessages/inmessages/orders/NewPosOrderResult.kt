/*
 * Incoming result with the same two integer fields as the other order results, told apart only by
 * its id.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.orders

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NewPosOrderResult(
    var resultCode: Int = 0,
    var request: Int = 0
) : QUIKMessageIn() {
    /**
     * Serialized as msgid; 22005 sets it apart from 22000 and 22001 in the sibling result classes.
     */
    @SerialName("msgid")
    override val msgID: Int = 22005
}
