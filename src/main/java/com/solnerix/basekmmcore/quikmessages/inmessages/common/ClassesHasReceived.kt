/*
 * Serializable incoming message with no payload, only a message id that defaults to 26000.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.Serializable

@Serializable
data class ClassesHasReceived(
    override val msgID: Int = 26000
) : QUIKMessageIn()
