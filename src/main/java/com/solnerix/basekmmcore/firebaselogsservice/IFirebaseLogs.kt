/*
 * Log sink: remote config via callback, user setup, log lines, exception records.
 */
package com.solnerix.basekmmcore.firebaselogsservice

interface IFirebaseLogs {
    fun initRemoteConfig(callback: (String) -> Unit)
    fun initUserLogs(uid: String, userProps: Map<String, String>)
    fun addLog(message: String)
    fun recordException(message: String)
}
