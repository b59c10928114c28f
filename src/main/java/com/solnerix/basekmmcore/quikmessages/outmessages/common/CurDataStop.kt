/*
 * Outgoing message with msgid 11111 that carries a set of CurDataStartSec entries and a set of
 * CurDataStartParam entries.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CurDataStop(
    var securs: MutableSet<CurDataStartSec> = mutableSetOf(),
    var params: MutableSet<CurDataStartParam> = mutableSetOf()
) :
    QUIKMessageOut() {
    @SerialName("msgid")
    override val msgID: Int = 11111

    /**
     * Copying the lists into sets drops entries that are equal to earlier ones.
     */
    public constructor(securs: List<CurDataStartSec>, param: List<CurDataStartParam>) : this(securs.toMutableSet(), param.toMutableSet())
}
