/*
 * Tracks a socket's connection status as a small state machine driven by the socket callbacks, and
 * fires connection-status and data-ready events on the shared event flow. onOpen moves to
 * CONNECTED, resends the logon and starts a Ping timer. Closing or failing while CONNECTED cancels
 * that timer, then either ends in DISCONNECTED or moves to RECONNECTING. A one-shot timer then
 * calls connect again, and later failures reschedule it until code 1000 or ten attempts stop it.
 */
package com.dorbero.invest.di.services.transport

import com.solnerix.basekmmcore.quikmessages.Ping
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents
import com.solnerix.basekmmcore.transport.IBaseTransport
import java.util.Timer
import java.util.TimerTask

class WebSocketConnectionState(private val webSocketService: IBaseTransport, private val eventFlow: AppEventFlow) : IWebSocketConnectionState {
    override var status: Int = DISCONNECTED
        private set
    /**
     * Null when no reconnect is pending; the scheduled task checks it at run time and returns if
     * it was cleared.
     */
    private var reconnect: Timer? = null
    /**
     * Starts as an unscheduled Timer so cancel can be called before any open; each open replaces
     * it.
     */
    private var spammer: Timer = Timer()
    /**
     * Counts connect attempts since the last open or stop and picks the reconnect delay.
     */
    private var reconnectionAttempts = 0

    init {
        updateStatus(DISCONNECTED)
    }

    private fun doReconnect(){
        val logon = webSocketService.logon ?: return
        updateStatus(RECONNECTING, "Reconnecting.Attempt ${++reconnectionAttempts}")
        webSocketService.connect(webSocketService.url ?: "", logon)
    }

    override fun onClosing(code: Int, reason: String) {
        // Only a close while CONNECTED is handled. Codes 1000 and 3001 end in DISCONNECTED with no
        // reconnect. Other codes stop the pings and reconnect, as a failure does.
        if (status != CONNECTED) return
        spammer.cancel()
        when(code) {
            1000 -> {
                status = DISCONNECTED
                eventFlow.fire(
                    AppEvents.ConnectionStatusEvent::class,
                    AppEvents.ConnectionStatusEvent(
                        AppEvents.ConnectionState.ReconnectionFailed,
                        "[${code}] Connection was closed by Web2Quik"
                    )
                )
                eventFlow.fire(AppEvents.ConnectionStatusEvent::class, AppEvents.ConnectionStatusEvent(AppEvents.ConnectionState.Disconnected, "Disconnected [$code]"))
                eventFlow.fire(AppEvents.AppDataReadyEvent::class, AppEvents.AppDataReadyEvent(false))
            }
            3001 -> {
                status = DISCONNECTED
                eventFlow.fire(AppEvents.ConnectionStatusEvent::class, AppEvents.ConnectionStatusEvent(AppEvents.ConnectionState.ReconnectionFailed, "[${code}]", reason))
                eventFlow.fire(AppEvents.AppDataReadyEvent::class, AppEvents.AppDataReadyEvent(false))
            }
            else -> {
                updateStatus(RECONNECTING)
                startReconnect()
            }
        }

    }
    private fun startReconnect() {
        // Cancelling the earlier timer keeps at most one reconnect pending.
        reconnect?.cancel()
        reconnect = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    reconnect ?: return
                    doReconnect()
                }
            },if (reconnectionAttempts == 0) 10000L else 5000L)
        }
    }
    private fun startSpammer() {
        val logon = webSocketService.logon ?: return
        spammer = Timer().apply {
            // First ping after 100 ms, then every 3000 ms, until onClosing or onFailure cancels
            // the timer.
            schedule(object : TimerTask() { override fun run() { webSocketService.send(Ping()) } },100L,3000L)
        }
        webSocketService.send(logon)
    }
    /**
     * Every status change made here also fires a ConnectionStatusEvent; any value other than
     * CONNECTED or RECONNECTING maps to Disconnected.
     */
    private fun updateStatus(status: Int, message: String = "", details: String = "") {
        this.status = status
        val state = when(status){
            CONNECTED -> AppEvents.ConnectionState.Connected
            RECONNECTING -> AppEvents.ConnectionState.Reconnect
            else -> AppEvents.ConnectionState.Disconnected
        }
        eventFlow.fire(AppEvents.ConnectionStatusEvent::class, AppEvents.ConnectionStatusEvent(state, message, details))
    }
    override fun onClosed(code: Int) {
        // Forwarded with an empty reason, so a close code gets the same handling as onClosing.
        if (status == CONNECTED) {
            onClosing(code)
        }
    }
    override fun onFailure(code: Int) {
        when(status) {
            // While RECONNECTING, code 1000 or a tenth failed attempt stops reconnecting; any
            // other failure falls through to schedule the next attempt.
            RECONNECTING -> when {
                        code == 1000 -> {
                                reconnect?.cancel()
                                reconnect = null
                                reconnectionAttempts = 0
                                updateStatus(DISCONNECTED)
                                eventFlow.fire(AppEvents.AppDataReadyEvent::class, AppEvents.AppDataReadyEvent(false))
                            return
                        }
                        // doReconnect raises the counter before connecting, so this trips when the
                        // tenth connect call fails.
                        reconnectionAttempts >= 10 -> {
                                reconnect?.cancel()
                                reconnect = null
                                reconnectionAttempts = 0
                                eventFlow.fire(AppEvents.ConnectionStatusEvent::class, AppEvents.ConnectionStatusEvent(AppEvents.ConnectionState.ReconnectionFailed, "Reconnect failed and was turned off"))
                                updateStatus(DISCONNECTED)
                                eventFlow.fire(AppEvents.AppDataReadyEvent::class, AppEvents.AppDataReadyEvent(false))
                            return
                        }
            }
            CONNECTED -> {
                spammer.cancel()
                if (code == 1000) {
                updateStatus(DISCONNECTED)
                    eventFlow.fire(AppEvents.AppDataReadyEvent::class, AppEvents.AppDataReadyEvent(false))
                    return
                }
                updateStatus(RECONNECTING)
            }
            else -> return
        }
        // Reached from RECONNECTING with other codes and from CONNECTED with any code but 1000.
        startReconnect()
    }
    override fun onOpen() {
        when (status) {
            DISCONNECTED -> updateStatus(CONNECTED)
            RECONNECTING -> {
                // Clearing the counter here means the next drop again waits 10000 ms first.
                reconnect?.cancel()
                reconnect = null
                reconnectionAttempts = 0
                updateStatus(CONNECTED)
            }
            else -> return
        }
        // Reached only after a change to CONNECTED; a second onOpen while CONNECTED returns early
        // and starts no second timer.
        startSpammer()
    }
    companion object WebSocketConnectionStatus {
        const val DISCONNECTED = 0
        const val CONNECTED = 1
        const val RECONNECTING = 2
    }
}
