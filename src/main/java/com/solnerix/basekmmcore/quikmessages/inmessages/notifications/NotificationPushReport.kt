/*
 * Incoming push notification report; SerialName maps capitalized keys to camel-case fields that
 * default to empty or zero.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//Push уведомления
@Serializable
data class NotificationPushReport(
    var pushID: String = "",
    var pushDate : String = "",
    @SerialName("Header") var header: String = "",
    @SerialName("Text") var text: String = "",
    @SerialName("AppSpecificData") var appSpecificData: String = "",
    @SerialName("IMEI") var imei: String = "",
    @SerialName("Status")var status: Int = 0,
    @SerialName("FailedText")var failedText: String = ""
) : QUIKMessageIn() {
    @SerialName("msgid")
    override val msgID = 22401

    companion object {
        const val NOTIFICATION_RED_KEY = "IS_READ_"
    }

    /**
     * Joins the prefix, pushDate and text, so two reports with the same date and text give the
     * same key.
     */
    fun getReadKEY() = NOTIFICATION_RED_KEY + pushDate + text
}
