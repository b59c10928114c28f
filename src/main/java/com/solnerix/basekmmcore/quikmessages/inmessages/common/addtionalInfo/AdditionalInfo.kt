/*
 * Wraps per-security additional info as message 27001. The list defaults to empty, so input
 * without it still decodes.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common.addtionalInfo

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdditionalInfo (
    val secAdditionalInfoList: List<SecAdditionalInfo> = emptyList()
): QUIKMessageIn() {
    @SerialName("msgid") override val msgID: Int = 27001
}
