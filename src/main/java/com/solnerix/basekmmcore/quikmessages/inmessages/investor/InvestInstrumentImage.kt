/*
 * Deserializable incoming message with msgid 21067 that pairs an instrument's class and security
 * codes with an image string.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import com.solnerix.basekmmcore.utils.market.makeCSCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InvestInstrumentImage(
    val classcode: String,
    val seccode: String,
    val image: String
) : QUIKMessageIn() {
    @SerialName("msgid")
    override val msgID: Int = 21067

    /**
     * Recomputed from classcode and seccode on each access; having no backing field, it is not
     * serialized.
     */
    val csCode: String
        get() = makeCSCode(classcode, seccode)
}
