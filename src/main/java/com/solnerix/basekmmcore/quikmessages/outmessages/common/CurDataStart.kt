package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Сообщение для начала слушания данных из Quik
 *
 * @property securs Набор акций, по которым надо получать данные
 * @property params Набор данных, которые надо получать
 */
@Serializable
data class CurDataStart(
    var securs: MutableSet<CurDataStartSec> = linkedSetOf(),
    var params: MutableSet<CurDataStartParam> = linkedSetOf(),
) : QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11011

    /**
     * Converting the lists to sets drops duplicates but keeps the first-seen order.
     */
    constructor(securs: List<CurDataStartSec>, param: List<CurDataStartParam>) : this(
        securs.toMutableSet(), param.toMutableSet()
    )

    /**
     * Names equal to ones already present are skipped, because params is a set of data-class
     * values.
     */
    fun addParams(vararg params: String) {
        this.params.addAll(params.map { CurDataStartParam(it) })
    }
}
