/*
 * Holds notification settings read from an incoming message: a phone number, integer in_service
 * and type_N values and a flags value, each empty or zero when not given.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettingsAnswer(
    @SerialName("PhoneNumber")
    var phoneNumber: String = "",
    @SerialName("in_service")
    var inService: Int = 0,
    @SerialName("type_1")
    var type1: Int = 0,
    @SerialName("type_2")
    var type2: Int = 0,
    @SerialName("type_3")
    var type3: Int = 0,
    @SerialName("type_8")
    var type8: Int = 0,
    var flags: Long = 0L
) : QUIKMessageIn() {
    /**
     * Set in the body rather than the constructor, so every instance reports 21082 under the key
     * msgid.
     */
    @SerialName("msgid")
    override val msgID: Int = 21082
}
