/*
 * Serializable incoming message, id 21011, that carries a two-level map of doubles keyed by
 * strings and is empty when absent.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurData(
    var dataResult: Map<String, Map<String, Double>> = emptyMap()
) : QUIKMessageIn() {
    /**
     * Maps to the serial name msgid rather than the property name.
     */
    @SerialName(value = "msgid")
    override val msgID = 21011
}
