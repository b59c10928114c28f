/*
 * Declares a serializable abstract subtype of QUIKMessage that adds no members.
 */
package com.solnerix.basekmmcore.quikmessages

import kotlinx.serialization.Serializable

@Serializable
abstract class QUIKMessageSys: QUIKMessage()
