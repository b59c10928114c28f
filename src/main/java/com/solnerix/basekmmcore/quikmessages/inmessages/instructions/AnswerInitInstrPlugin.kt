/*
 * Models the incoming QUIK message with id 21090, which kotlinx.serialization decodes into mnp
 * fields, IntClass and RangeVal lists and a client code.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.instructions

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the input decode to 0, empty strings or empty
 * lists.
 */
@Serializable
data class AnswerInitInstrPlugin (
        var mnpAvailable: Int = 0,
        var mnpReason: String = "",
        var mnpShowReason: Int = 0,
        @SerialName("int_securities")
        var intSecurities: ArrayList<IntClass> = arrayListOf(),
        @SerialName("range_values")
        var rangeValues: ArrayList<RangeVal> = arrayListOf(),
        @SerialName("client_code")
        var clientCode: String = ""
): QUIKMessageIn() {
        /**
         * The fixed id is bound to the JSON key msgid.
         */
        @SerialName("msgid")
        override val msgID: Int = 21090
}
