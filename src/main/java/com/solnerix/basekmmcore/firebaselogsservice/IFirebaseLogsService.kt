package com.solnerix.basekmmcore.firebaselogsservice

import com.solnerix.basekmmcore.IService

interface IFirebaseLogsService : IService {
    /**
     * With the default empty fullMessage, only the message id is logged.
     */
    fun addMessageToLog(eventId: String, messageId: String, fullMessage: String = "")
}
