/*
 * Abstract base for incoming messages such as Pong, adding no members.
 */
package com.solnerix.basekmmcore.quikmessages

import kotlinx.serialization.Serializable

@Serializable
abstract class QUIKMessageIn:QUIKMessage()
