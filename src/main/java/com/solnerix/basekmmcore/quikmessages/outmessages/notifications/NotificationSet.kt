/*
 * Describes a serializable outgoing QUIK message with mostly string fields and a fixed message id
 * of 11084.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor field has a default, so an empty instance can be built and then filled through
 * the mutable properties; SerialName maps most fields to capitalized keys, while type keeps its
 * own name.
 */
@Serializable
data class NotificationSet(
    var type: Int = 0,

    @SerialName("ClOrderNum")
    var clOrderNum: String = "",

    @SerialName("AllTrades")
    var allTrades: String = "",

    @SerialName("Secboard")
    var secboard: String = "",
    @SerialName("ValidDate")
    var validDate: String = "",
    @SerialName("StopOrderNum")
    var stopOrderNum: String = "",
    @SerialName("DBName")
    var dbName: String = "",
    @SerialName("Seccode")
    var secCode: String = "",
    @SerialName("Condition")
    var condition: String = "",
    @SerialName("Value")
    var value: String = "",
    ) : QUIKMessageOut() {

    /**
     * Fixed id for this message kind; its key is msgid rather than the property name.
     */
    @SerialName("msgid")
    override val msgID: Int = 11084
}
