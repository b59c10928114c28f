/*
 * Holds an incoming QUIK message whose payload maps string keys to lists of Candle, decoded via
 * kotlinx.serialization with message id 21016.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Graph(
	@SerialName("graph") var graph: Map<String, ArrayList<Candle>> = emptyMap(),
): QUIKMessageIn() {
	@SerialName("msgid") override val msgID: Int = 21016
}
