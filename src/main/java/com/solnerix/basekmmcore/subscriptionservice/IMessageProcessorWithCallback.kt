/*
 * Extends the base processor with sending that is either fire-and-forget or routed to an OnResult
 * callback. Sends can be single or batched, and replies are matched by inbound ID, a filtering
 * message type or a notify type, optionally with a timeout. start gets an empty default.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut

interface IMessageProcessorWithCallback : IBaseMessageProcessor {
    fun justSend(outMessage: QUIKMessageOut)
    fun sendAndSubscribe(
        outMessage: QUIKMessageOut,
        inMessageID: Int,
        messageTypeForFilter: Long? = null,
        onResult: OnResult
    )

    /**
     * Several overloads share leading parameters of the same types, so named arguments keep the
     * Long? values from being swapped.
     */
    fun sendAndSubscribe(
        outMessage: QUIKMessageOut,
        inMessageID: Int,
        timeOut: Long? = null,
        messageTypeForFilter: Long? = null,
        onResult: OnResult
    )

    fun sendAndSubscribe(
        outMessage: QUIKMessageOut,
        notifyType: Long? = null,
        timeOut: Long? = null,
        onResult: OnResult
    )

    fun sendAndSubscribeMany(
        outMessages: List<QUIKMessageOut>,
        notifyType: Int,
        timeOut: Long,
        onResult: OnResult
    )

    fun sendAndSubscribeMany(
        outMessages: List<QUIKMessageOut>,
        notifyType: Int,
        onResult: OnResult
    )

    fun sendAndSubscribeManyAddUser(
        outMessages: List<QUIKMessageOut>,
        notifyType: Int,
        onResult: OnResult
    )

    fun sendAndSubscribeManyRemoveUser(
        outMessages: List<QUIKMessageOut>,
        onResult: OnResult
    )

    override fun start() {}
}
