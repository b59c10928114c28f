/*
 * Outgoing message that asks to stop a price-chart stream for one class code, security code and
 * timeframe, each serialized under a one-letter key, with empty strings and zero as defaults.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Остановить трансляция графика цены
 */
@Serializable
data class StopGraph(
    /**
     * Код класса
     */
    @SerialName("c")
    var classCode: String = "",
    /**
     * Код инструмента
     */
    @SerialName("s")
    var secCode: String = "",
    /**
     * Тайм-фрейм
     */
    @SerialName("p")
    var timeframe: Int = 0
) : QUIKMessageOut() {
    /**
     * The fixed id 11116 is written under the key msgid, which sets this request apart from other
     * outgoing messages.
     */
    @SerialName("msgid")
    override val msgID: Int = 11116
}
