/*
 * Incoming message 21014 that maps string keys to Quote objects; a missing quotes field decodes to
 * an empty map.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Quotes(
    var quotes: Map<String, Quote> = mapOf()
) : QUIKMessageIn() {
    @SerialName("msgid")
    override val msgID: Int = 21014
}
