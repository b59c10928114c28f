package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Запрос на остановку трансляции кит инструмента
 */
@Serializable
data class StopQuote(
    /**
     * Код класса
     */
    @SerialName("c")
    var classCode: String,
    /**
     * Код инструмента
     */
    @SerialName("s")
    var secCode: String
) : QUIKMessageOut() {
    /**
     * Fixed type code 11114. Unlike StopGraph, both codes have no defaults and must be passed by
     * the caller.
     */
    @SerialName("msgid")
    override val msgID: Int = 11114
}
