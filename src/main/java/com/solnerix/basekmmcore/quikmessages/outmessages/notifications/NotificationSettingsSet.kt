/*
 * Builds an outgoing notification settings message whose fields are set after construction. The
 * primary constructor takes any message id, and the no-argument one fixes it at 11083. The device
 * fields and in_service stay null until assigned, while the type fields and push service type
 * start as empty strings.
 */
package com.solnerix.basekmmcore.quikmessages.outmessages.notifications

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationSettingsSet(
    @SerialName("msgid")
    override val msgID: Int
) : QUIKMessageOut() {
    var deviceID: String? = null

    var deviceType: String? = null

    var deviceAction: String? = null

    @SerialName("in_service")
    var inService: String? = null

    @SerialName("type_1")
    var type1: String = ""

    @SerialName("type_2")
    var type2: String = ""

    @SerialName("type_3")
    var type3: String = ""

    @SerialName("type_8")
    var type8: String = ""

    @SerialName("type_12")
    var type12: String = ""

    @SerialName("AndroidPushServiceType")
    var pushServiceType: String = ""

    /**
     * Lets callers create the message without passing an id.
     */
    constructor() : this(msgID = 11083)
}
