/*
 * Serializable incoming message carrying a status, ucode, start and end times, a full-report flag
 * as an Int and Operation records.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Suppress("CanBeParameter")
data class AnswerBinaryReportInstr(
        val status:Int,
        val ucode:String,
        val startTime:String,
        val endTime:String,
        val isFullReport:Int,
        val operationsList:List<Operation>
):QUIKMessageIn() {
        /**
         * Fixed at 21073 and mapped to the key msgid.
         */
        @SerialName("msgid")
        override val msgID:Int = 21073
}
