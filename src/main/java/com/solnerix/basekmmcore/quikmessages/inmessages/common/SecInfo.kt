/*
 * Incoming message 21020 holding SecParam entries; a missing params field decodes to an empty
 * list.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.Serializable

@Serializable
data class SecInfo(
    var params: ArrayList<SecParam> = arrayListOf()
) : QUIKMessageIn() {
    override val msgID: Int = 21020
}
