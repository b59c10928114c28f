/*
 * Holds a trading account and its firm for message 21022. It also carries class, margin and limit
 * settings, which fall back to empty or zero when the input omits them.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrdAcc(
    @SerialName("trdacc") val trdAcc: String,
    @SerialName("firmid") val firmID: String
): QUIKMessageIn() {
    @SerialName("msgid") override val msgID: Int = 21022
    override fun toString(): String {
        return "TrdAcc(trdAcc=$trdAcc, firmID=$firmID)"
    }

    /**
     * Because classList is a Set, a class code repeated in the input is kept once.
     */
    var classList: Set<String> = emptySet()
    var mainMarginClasses: MutableList<String> = mutableListOf()
    var limitsInLots: Int = 0
    var limitKinds = mutableListOf<String>()

    // The flag is serialized as an integer; 1 means true
    val positionKeepingInCalendarDays: Boolean
        get() = _positionKeepingInCalendarDays == 1
    /**
     * The key is optional and defaults to 0, so a missing key or any value other than 1 reads as
     * false.
     */
    @SerialName("positionKeepingInCalendarDays") private var _positionKeepingInCalendarDays: Int = 0
}
