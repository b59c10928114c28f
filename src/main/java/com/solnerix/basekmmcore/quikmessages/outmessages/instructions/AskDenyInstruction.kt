/*
 * Outgoing message 11093 whose mutable fields are all optional and map to QUIK key names; nullable
 * strings default to null and instrNo to 0.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AskDenyInstruction(
    var query: String? = null,
    @SerialName("brokerref") var brokerRef: String? = null,
    @SerialName("instr_no") var instrNo: Int = 0,
    @SerialName("template_id") var templateID: String? = null,
    @SerialName("class_code") var classCode: String? = null
) : QUIKMessageOut() {
    /**
     * Declared in the class body, so msgID plays no part in the data-class equals, hashCode or
     * copy.
     */
    @SerialName("msgid")
    override val msgID: Int = 11093
}
