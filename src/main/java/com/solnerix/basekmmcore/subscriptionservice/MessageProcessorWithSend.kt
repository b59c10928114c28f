/*
 * Gives message processors a default send that passes an outgoing QUIK message to their transport
 * and returns the transport's nullable Long result.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.transport.IBaseTransport

interface MessageProcessorWithSend : IBaseMessageProcessor {
    val transport: IBaseTransport

    fun send(outMessage: QUIKMessageOut): Long? {
        return transport.send(message = outMessage)
    }
}
