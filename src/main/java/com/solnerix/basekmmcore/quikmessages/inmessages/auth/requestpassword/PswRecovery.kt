/*
 * Incoming message holding a status code, lists of PswField and TextField entries, two timer
 * counts and a result text, all defaulted so absent keys decode to zero or empty. It extends
 * QUIKMessageIn and fixes its message id at 20020.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.auth.requestpassword

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("unused", "MayBeConstant")
@Serializable
data class PswRecovery(
    var status: Int = 0,
    var fieldList: ArrayList<PswField> = ArrayList(),
    var textList: ArrayList<TextField> = ArrayList(),
    @SerialName("timer_count")
    var timerCount: Int = 0,
    @SerialName("repeat_timer_count")
    var repeatTimerCount: Int = 0,
    @SerialName("result_text")
    var resultText: String = "",
): QUIKMessageIn() {
    // Declared in the body so it is serialized last and left out of equals/hashCode/copy
    @SerialName("msgid")
    override val msgID: Int = 20020

    /**
     * Integer status codes; the numbering skips 5 and 9, so the values are not contiguous.
     */
    companion object {
        const val PSW_LOGIN_STATUS_SUCCESS = 1
        const val PSW_LOGIN_STATUS_BAD_LOGIN = 2
        const val PSW_LOGIN_STATUS_BAD_EMAIL = 3
        const val PSW_LOGIN_STATUS_NOT_ALLOWED = 4
        const val PSW_STATUS_TIME_EXPIRED = 6
        const val PSW_STATUS_COMPLETE = 7
        const val PSW_LOGIN_STATUS_COUNT_EXPIRED = 8
        const val PSW_STATUS_INCORRECT_CODE = 10
        const val PSW_STATUS_OVER_ATTEMPT = 11
    }
}
