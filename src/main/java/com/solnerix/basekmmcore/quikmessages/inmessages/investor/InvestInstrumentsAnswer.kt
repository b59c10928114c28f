/*
 * Deserializable incoming message with msgid 21060 that lists instruments for one class code.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so a message missing classcode or seccodes still decodes, to an empty
 * string or an empty list.
 */
@Serializable
data class InvestInstrumentsAnswer(
    @SerialName("classcode")
    var classCode: String = "",
    @SerialName("seccodes")
    var investInstruments: List<InvestInstrument> = emptyList()
) : QUIKMessageIn() {
    override val msgID: Int = 21060
}
