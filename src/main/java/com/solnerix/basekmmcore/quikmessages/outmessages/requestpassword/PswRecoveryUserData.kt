/*
 * Outgoing password-recovery message that pairs a list of field name/value entries with an integer
 * action code.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.requestpassword

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PswRecoveryUserData(
    var userData: List<PswValue>,
    var action: Int
) : QUIKMessageOut() {
    /**
     * Every instance carries the fixed id 10020, emitted under the serial name msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 10020

    companion object {
        /**
         * Named action codes, 1 and 2, for the action field.
         */
        const val SEND_LOGIN_ACTION_FIRST = 1

        const val SEND_LOGIN_ACTION_SECOND = 2
    }
}
