/*
 * Outgoing QUIK message that carries a class code and a security code and is tagged with the fixed
 * message id 11067.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskInvestInstrumentImage(
    @SerialName("classcode")
    var classcode:String,

    @SerialName("seccode")
    var seccode:String,

): QUIKMessageOut() {
    /**
     * This is declared in the class body, so data-class equals, hashCode and copy ignore it.
     */
    @SerialName("msgid")
    override val msgID: Int = 11067
}
