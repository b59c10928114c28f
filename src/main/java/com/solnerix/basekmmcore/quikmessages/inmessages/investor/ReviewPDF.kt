/*
 * Defines an incoming message that carries an idea ID and an overview file's name and content,
 * each defaulted so that missing keys still decode.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
data class ReviewPDF(
    @SerialName("IdeaID")
    var ideaID: Long = -1L,
    @SerialName("OverviewFileName")
    var overviewFileName: String = "",
    @SerialName("OverviewFileContent")
    var overviewFileContent: String = ""
): QUIKMessageIn() {
    /**
     * This is the fixed message type code, serialized under the key msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 21064
}
