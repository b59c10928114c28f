/*
 * Buffers debug log lines for configured events and sends them to an IFirebaseLogs sink on a
 * timer. start loads a map of UserLog settings keyed by UID from remote config.
 * onLoginSuccessEvent picks the logged-in user's settings, sets up the sink and starts the timer
 * in serviceScope. addMessageToLog appends to messages according to the selected userLog, and each
 * tick drains that list. When isDebug is false, start, login and addMessageToLog do nothing.
 */
package com.solnerix.basekmmcore.firebaselogsservice

import com.solnerix.basekmmcore.JsonParser
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.delay
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.collect
import com.solnerix.basekmmcore.ticker
import com.solnerix.basekmmcore.userLogs.EventId
import com.solnerix.basekmmcore.userLogs.EventLog
import com.solnerix.basekmmcore.userLogs.UserLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

class FirebaseLogsService(
    ccs: ICoroutineContextService,
    private val firebaseLogs: IFirebaseLogs,
    private val isDebug: Boolean,
    private val jsonParser: JsonParser
) : IFirebaseLogsService, IFirebaseLogsServiceSubscriber {
    /**
     * This one context backs both serviceScope and the timer's flowOn.
     */
    private val coroutineThread = ccs.getContext(CoroutineContextType.Calculate)
    private var serviceScope = CoroutineScope(coroutineThread)
    private var processor: IBaseMessageProcessor? = null
    /**
     * Each pair holds a message ID and its full text, which is empty when the event is not
     * full-log.
     */
    private var messages = arrayListOf<Pair<String/*messageID*/, String>>()
    private var userLogs = mutableMapOf<String/*UID*/, UserLog>()
    private var userLog = UserLog()

    private fun createSentLogsTimer(
        tickInterval: Long,
        sendPeriod: Long
    ): Flow<Unit> {
        // A sendPeriod of 0 uses ticker(tickInterval). Otherwise delay gets sendPeriod /
        // tickInterval repeats, truncated by integer division: 5000 / 1000 and 5500 / 1000 both
        // give 5.
        val iTicker =
            if (sendPeriod == 0L) ticker(tickInterval) else delay(
                tickInterval,
                repeatCounter = (sendPeriod / tickInterval).toInt()
            )
        return iTicker
            .onEach {
                tickProcessing()
            }
            .flowOn(coroutineThread)
    }

    private fun tickProcessing() {
        if (messages.isEmpty()) return
        // Each pair becomes "id | text", or just the ID when the text is empty.
        messages.forEach { message ->
            val log = if (message.second.isNotEmpty()) {
                "${message.first} | ${message.second}"
            } else {
                message.first
            }
            firebaseLogs.addLog(log)
        }
        // Clearing after the loop means each buffered message is sent once.
        messages.clear()
        // This runs only when at least one message was flushed.
        firebaseLogs.recordException("error")
    }

    override fun addMessageToLog(eventId: EventId, messageId: String, fullMessage: String) {
        if (!isDebug) return
        if (!userLog.isEnabled) return

        // An unknown event ID, or a disabled event, adds nothing.
        findEvent(eventId)?.let { event ->
            if (!event.isEnabled) return
            messages.add(
                Pair(messageId, if (!event.isFullLog) "" else fullMessage)
            )
        }
    }

    override val scope get() = serviceScope

    override val subscriber: IFirebaseLogsServiceSubscriber get() = this

    override fun init() {
        super<IFirebaseLogsService>.init()
    }

    override fun killService() {
        // Cancelling the scope ends the timer collection started at login.
        serviceScope.cancel()
        processor?.stop()
        processor = null
        // Once cleared, logins find no settings until start loads the remote config again.
        userLogs.clear()
    }

    override fun onLoginSuccessEvent(uid: String, login: String) {
        if (!isDebug) return
        // Only UIDs found in the remote config map select settings and start a timer.
        if (userLogs.isNotEmpty() && userLogs.containsKey(uid)) {
            userLog = userLogs[uid] ?: UserLog()
            if (!userLog.isEnabled) return
            firebaseLogs.initUserLogs(uid, mapOf(Pair("login", login)))
            firebaseLogs.recordException("error")

            createSentLogsTimer(
                userLog.tickInterval,
                userLog.sendPeriod
            ).collect(serviceScope)
        }
    }

    private fun findEvent(eventId: EventId): EventLog? =
        userLog.events.filter { it.id == eventId.id }.getOrNull(0)

    override fun reset() {
        super.reset()
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor
    }

    override fun start() {
        if (!isDebug) return
        processor?.start()
        firebaseLogs.initRemoteConfig {
            // An empty config string leaves the current userLogs as they are; otherwise the JSON
            // map replaces it.
            if (it.isEmpty()) return@initRemoteConfig
            userLogs = jsonParser.jsonTool.decodeFromString(
                MapSerializer(String.serializer(), UserLog.serializer()),
                it
            ) as MutableMap<String, UserLog>
        }
    }
}
