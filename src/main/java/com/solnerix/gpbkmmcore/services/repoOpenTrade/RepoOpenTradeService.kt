/*
 * Keeps an in-memory list of NegTrade records with unique trade numbers and answers queries over
 * it. Trades arrive through onNegTrade, are appended under a mutex on the Calculate coroutine
 * context, and trigger the notifier only when new. Queries and reset take the same mutex.
 */
package com.solnerix.gpbkmmcore.services.repoOpenTrade

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.inmessages.orders.orders.NegTrade
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RepoOpenTradeService(private val investAppInfoService: IInvestAppInfoService,
                           private val notifier: IRepoOpenTradeServiceNotifier,
                           ccs: ICoroutineContextService):IRepoOpenTradeService, IRepoOpenTradeServiceSubscriber {

    private var processor: MessageProcessorWithSend? = null
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val serviceScope = CoroutineScope(serviceThread)
    override val scope: CoroutineScope get() = serviceScope
    override val subscriber: IRepoOpenTradeServiceSubscriber get() = this

    private val serviceMutex = Mutex()

    override suspend fun getForceFilteredNegTrades(): Collection<NegTrade> {
        serviceMutex.withLock {
            // Keeps trades with type 12 and status 0 whose class code is in the configured
            // classRepoCkKsuList; the result is empty when none match.
            return negTrades.filter { it.type == 12 && it.status == 0 && isKsu(it.classCode) }
        }
    }

    /**
     * Returns a copy taken under the lock, so later additions and reset do not show through it.
     */
    override suspend fun getForceNegTrades(): List<NegTrade> {
        serviceMutex.withLock {
            return negTrades.toList()
        }
    }

    override suspend fun getNegTrade(tradeNum: Long): NegTrade? {
        serviceMutex.withLock {
            // There is at most one match, since onNegTrade rejects repeated trade numbers; the
            // result is null if none is found.
            return negTrades.firstOrNull { it.tradeNum == tradeNum }
        }
    }

    private val negTrades = ArrayList<NegTrade>()


    override fun onNegTrade(negTrade: NegTrade) {
        // UNDISPATCHED runs the body on the caller's thread until it first suspends, so with the
        // mutex free the trade is stored before onNegTrade returns.
        serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val added = serviceMutex.withLock {
                if (negTrades.none { it.tradeNum == negTrade.tradeNum }) {
                    negTrades.add(negTrade)
                    true
                } else false
            }
            // Notification happens outside the lock and only for a new trade number; duplicates
            // are dropped silently.
            if (added) {
                notifier.fireRepoOpenTradeServiceNegTradeUpdateEvent()
            }
        }
    }

    override fun reset() {
        serviceScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Clears under the same lock as the readers and fires no notification.
            serviceMutex.withLock {
                negTrades.clear()
            }
        }
    }

    override fun start() {
        super.start()
        // Without an earlier setProcessor call, processor is null and only the base start runs.
        processor?.start()
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor as MessageProcessorWithSend?

    }
    private fun isKsu(ccode: String): Boolean{
        return investAppInfoService.settings.classRepoCkKsuList.contains(ccode)
    }
}
