/*
 * Keeps the most recent server date and time, fed by pong and authorization-result messages, and
 * reports every accepted value to the notifier. Pongs supply full components plus a file time,
 * while auth results supply only a date. Both paths go through one assignment step that drops
 * components whose qDate is zero. The processor has to be set before start is called, or it is not
 * started.
 */
package com.solnerix.basekmmcore.servertimeservice

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.datetimecomponents.DateTimeComponents
import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthResult
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import kotlinx.coroutines.CoroutineScope

class ServerTimeService(
    ccs: ICoroutineContextService,
    initialQUIKDate: Long,
    private val notifier: IServerTimeNotifier
) : IServerTimeService, IServerTimeSubscriber {
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private var serviceScope = CoroutineScope(serviceThread)
    override val scope: CoroutineScope
        get() = serviceScope

    private var messageProcessor: IBaseMessageProcessor? = null

    override val subscriber: IServerTimeSubscriber
        get() = this

    /**
     * Holds date-only components built from the constructor's date until a message replaces them.
     */
    override var lastDateTimeComponents: DateTimeComponents = DateTimeComponents.fromDateOnly(initialQUIKDate)
        private set

    override var lastFileTime: Long = 0L
        private set

    private fun assignDTComponents(dateTimeComponents: DateTimeComponents) {
        // A dropped value leaves the previous components in place and fires nothing.
        if (dateTimeComponents.qDate == 0L) return
        lastDateTimeComponents = dateTimeComponents
        notifier.fireLastDateTimeComponents(lastDateTimeComponents)
    }

    private fun processPong(pong: Pong) {
        // This is set before the check below, so it changes even when the components are dropped.
        lastFileTime = pong.timeFileTime
        assignDTComponents(pong.dateTimeComponents)
    }

    override fun onPong(pong: Pong) {
        processPong(pong)
    }

    override fun onAuthResult(authResult: AuthResult) {
        val dateTimeComponents = DateTimeComponents.fromDateOnly(authResult.sessionInfo?.date?.toLong() ?: return)
        assignDTComponents(dateTimeComponents)
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        messageProcessor = processor
    }

    override fun start() {
        // Without an earlier setProcessor call, only the inherited start runs.
        super<IServerTimeService>.start()
        messageProcessor?.start()
    }
}
