/*
 * Logging entry point; fullMessage defaults to empty, which FirebaseLogsService logs as messageId
 * alone.
 */
package com.solnerix.basekmmcore.firebaselogsservice

import com.solnerix.basekmmcore.IService
import com.solnerix.basekmmcore.userLogs.EventId

interface IFirebaseLogsService : IService {
    fun addMessageToLog(eventId: EventId, messageId: String, fullMessage: String = "")
}
