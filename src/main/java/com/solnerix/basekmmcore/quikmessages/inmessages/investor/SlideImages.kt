/*
 * Incoming message pairing an idea identifier with its mutable list of slides.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SlideImages(
    var ideaID: Int,
    var slidesList: MutableList<Slide>,
): QUIKMessageIn() {
    /**
     * Fixed type tag, serialized under the key msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 21066
}
