/*
 * Holds an incoming QUIK message carrying a single result code, decoded via kotlinx.serialization
 * and tagged with message id 21015.
 */
package com.solnerix.basekmmcore.quikmessages.inmessages.common

import com.solnerix.basekmmcore.quikmessages.QUIKMessageIn
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FxQuoteStartRes(
    val resultCode: Long,
): QUIKMessageIn() {
    @SerialName("msgid") override val msgID: Int = 21015
}
