package com.solnerix.basekmmcore.quikmessages.inmessages.investor

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Удалить выбранную идею из списка.
 *
 * @property ideaID - [String] идентификатор идеи
 * @property msgID - [Int] 21065 идентификатор сообщения
 */
@Serializable
data class RemoveInvestIdeas(
    var ideaID : String = ""
) : QUIKMessageIn() {
    /**
     * Fixed id 21065 under "msgid". Equals and hashCode ignore it and compare only ideaID.
     */
    @SerialName("msgid") override val msgID : Int = 21065
}
