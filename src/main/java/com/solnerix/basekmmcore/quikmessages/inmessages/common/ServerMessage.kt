/*
 * Represents a timestamped server text as a QUIKMessageIn with msgid 20014; makeKey and
 * compareByKey build and match a datetime|text key.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ServerMessage(
    val datetime:String,
    val text:String
): QUIKMessageIn() {

    override
    @SerialName("msgid") val msgID: Int = 20014

    fun makeKey():String {
         return "$datetime|$text"
    }

    override fun toString(): String {
        return "ServerMessage(datetime=$datetime, text=$text)"
    }

    /**
     * Matches only a key that splits into exactly two parts, so a text containing | never matches,
     * not even its own makeKey result.
     */
    fun compareByKey(key:String):Boolean {
        val param = key.split("|")
        return if (param.size==2) {
            datetime == param[0] && text == param[1]
        } else false
    }

}
