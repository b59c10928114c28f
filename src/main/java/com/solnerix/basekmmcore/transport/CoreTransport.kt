/*
 * Gives every outgoing message that implements RequestIDMarker a fresh increasing request ID, then
 * passes each message to the subclass's coreSend.
 */
package com.solnerix.basekmmcore.transport

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

abstract class CoreTransport {

    private var currentRequestID: Long = 1000000000L

    private fun getRequestID() = ++currentRequestID

    abstract fun coreSend(message: QUIKMessageOut)

    fun sendMessage(message: QUIKMessageOut): Long? {

        val requestID: Long? =
            if (message is RequestIDMarker) {
                // The ID is set before coreSend so the sent message carries it; the first ID is
                // 1000000001.
                getRequestID().also { message.requestID = it }
            } else
                null

        coreSend(message)

        return requestID
    }
}
