/*
 * Abstract base for outgoing messages such as Ping, adding no members.
 */
package com.solnerix.basekmmcore.quikmessages

import kotlinx.serialization.Serializable

@Serializable
abstract class QUIKMessageOut:QUIKMessage()
