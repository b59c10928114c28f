package com.solnerix.basekmmcore.quikmessages.outmessages

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
Сообщение Отключиться от сервера
 */
@Serializable
data class Disconnect(@SerialName("msgid") override val  msgID: Int = 10006) :
    QUIKMessageOut()
