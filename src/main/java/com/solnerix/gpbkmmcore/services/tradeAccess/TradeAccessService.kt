/*
 * Requests second-factor confirmation for trading and reports the outcome. onTradeAccess stores a
 * SecondFactorCallback, sends Ask2FA through the processor given to setProcessor, and starts a
 * 60-second timeout. When onAuthAnswer receives result code 4, it fires a granted notification,
 * then runs and clears the stored callback one second later on the main dispatcher. Both paths
 * share the isLoader flag and secondFactorCallback. setProcessor must be called before
 * onTradeAccess, or the request is never sent.
 */
package com.solnerix.gpbkmmcore.services.tradeAccess

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AskPin
import com.solnerix.basekmmcore.quikmessages.inmessages.auth.AuthAnswer
import com.solnerix.basekmmcore.quikmessages.outmessages.auth.Ask2FA
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.instruction.Currency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class TradeAccessService(private val notifier: ITradeAccessServiceNotifier,
                         ccs: ICoroutineContextService) : ITradeAccessService, ITradeAccessServiceSubscriber {

    override val scope: CoroutineScope get() = serviceScope
    override val subscriber: ITradeAccessServiceSubscriber
        get() = this
    override var moneyPosition: MoneyPosition? = null
    override var moneyDestination: MoneyPositionType? = null
    override var fromCurrency: Currency? = null
    override var toCurrency: Currency? = null

    private val serviceThread: CoroutineContext
    private val serviceScope: CoroutineScope
    /**
     * True while an answer is awaited; the timeout reports failure only while this is still true.
     */
    private var isLoader = false
    private var processor: MessageProcessorWithSend? = null
    var secondFactorCallback: SecondFactorCallback? = null

    init {
        serviceThread = ccs.getContext(CoroutineContextType.Calculate)
        serviceScope = CoroutineScope(serviceThread)
    }

    override fun onAskPin(askPin: AskPin) {
        isLoader = false
    }

    override fun onAuthAnswer(authAnswer: AuthAnswer) {
        // Result code 4 means the second factor was confirmed
        if (authAnswer.resultCode != 4){
            // Any other code leaves the request pending, so the timeout can still report failure.
            isLoader = true
            return
        }
        isLoader = false
        notifier.fireTradeAccessServiceTradeAccess(true, secondFactorCallback?.tag)
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            // The field is read when this runs, so if a newer request replaced the callback during
            // the delay, that newer callback is the one invoked and cleared.
            secondFactorCallback?.onResult?.invoke()
            secondFactorCallback = null
        }
    }

    override fun onTradeAccess(tag: String, onResult: () -> Unit) {
        isLoader = true
        val callback = SecondFactorCallback(tag, onResult)
        secondFactorCallback = callback
        val outMessage = Ask2FA()
        processor?.send(outMessage)
        // Report failure if no answer arrived within the timeout
        CoroutineScope(Dispatchers.Main).launch {
            delay(60000)
            // The identity check skips the failure when a newer request has replaced this
            // callback. For example, with two requests 10 s apart, the first timer finds the
            // second callback stored and does nothing, so only the later request can time out, at
            // 70 s.
            if (isLoader && secondFactorCallback === callback) {
                notifier.fireTradeAccessServiceTradeAccess(false, secondFactorCallback?.tag)
                secondFactorCallback = null
            }
        }
    }

    override fun reset() {
        secondFactorCallback = null
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        // The cast throws ClassCastException unless the processor is a MessageProcessorWithSend.
        this.processor = processor as MessageProcessorWithSend
    }
    override fun start() {
        processor?.start()
    }
}
