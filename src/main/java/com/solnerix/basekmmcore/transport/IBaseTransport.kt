/*
 * Defines the transport contract: connecting with a URL and Logon, sending messages that may
 * return a request ID, and disconnecting.
 */
package com.solnerix.basekmmcore.transport

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.quikmessages.QUIKMessageOut
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Logon

interface IBaseTransport: IService, IBackgroundState {

    val logon: Logon?

    val url: String?

    var auth: Boolean

    fun isConnected(): Boolean

    fun connect(urlToConnect: String, logon: Logon)

    fun send(message: QUIKMessageOut): Long?

    fun disconnect()

    companion object {
        //используется для проверки сообщения: разрешена ли отправка без проверки
        fun checkMessage(msgID: Int): Boolean = allowedForUncheckedSending[msgID] != null

        // The map acts as a set: checkMessage tests only key presence, so only IDs 10000 and 10008
        // return true.
        private val allowedForUncheckedSending = mutableMapOf<Int, Unit>(
            Pair(10000, Unit),
            Pair(10008, Unit),
        )
    }
}
