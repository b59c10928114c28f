/*
 * Common abstract base that obliges every message type to expose an integer id.
 */
package com.solnerix.basekmmcore.quikmessages

import kotlinx.serialization.Serializable

@Serializable
abstract class QUIKMessage{
    abstract val msgID: Int
}
