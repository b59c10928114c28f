/*
 * Decodes an incoming message with ID 21081 that reports a notification: its sequence number,
 * order references, timestamps, instrument codes and side. Every property has a default, so any
 * field absent from the input stays at zero or an empty string.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationStartAnswer(
    @SerialName("seq_number")
    var seqNumber: Long = 0

) : QUIKMessageIn() {
    /**
     * Serialized under the msgid key; overrides the identifier declared by QUIKMessageIn.
     */
    @SerialName("msgid")
    override val msgID = 21081

    var condition: Int = 0
    var value: Double = 0.0
    var type: Int = 0
    var status: Int = 0
    var uid: Int = 0
    var orderNum: Long = 0
    var stopOrderNum: Long = 0
    /**
     * Dates and times are held as plain integers under snake_case keys.
     */
    @SerialName("reg_date")
    var regDate: Int = 0

    @SerialName("reg_time")
    var regTime: Int = 0

    @SerialName("life_time")
    var lifeTime: Int = 0

    @SerialName("cancel_time")
    var cancelTime: Int = 0

    @SerialName("complete_date")
    var completeDate: Int = 0

    @SerialName("complete_time")
    var completeTime: Int = 0

    @SerialName("class_code")
    var classCode: String = ""

    @SerialName("dbname")
    var dbName: String = ""

    @SerialName("seccode")
    var secCode: String = ""

    @SerialName("buysell")
    var buySell: Int = 0
}
