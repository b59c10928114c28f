/*
 * Turns the broker text carried in server pongs into at most one info banner item and pushes it to
 * the notifier. brokerMessages remembers every text ever shown, so a text appears only once per
 * service instance. onCloseBanner replaces the shown item with a dismissed copy that has the same
 * text, so a repeat pong does not bring it back.
 */
package com.dorbero.invest.di.services.infoBanner

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.quikmessages.Pong
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.MessageProcessorWithSend
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.PortfolioInfoBannerItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.ArrayList
import java.util.HashSet

internal class InfoBannerService(
    private val notifier: IInfoBannerServiceNotifier,
    ccs: ICoroutineContextService
) : IInfoBannerService, IInfoBannerServiceSubscriber {
    private val serviceThread = ccs.getContext(CoroutineContextType.Calculate)
    private val serviceScope = CoroutineScope(serviceThread)
    private val serviceMutex = Mutex()
    /**
     * Every broker text that was ever fired; nothing in this class clears it.
     */
    private val brokerMessages = HashSet<String>()
    private val data = ArrayList<PortfolioInfoBannerItem>()
    private var processor: MessageProcessorWithSend? = null

    override val scope: CoroutineScope
        get() = serviceScope
    override val subscriber: IInfoBannerServiceSubscriber
        get() = this

    override suspend fun onCloseBanner() {
        serviceMutex.withLock {
            if (data.isEmpty()) return
            // The copy keeps the text, so the isNewBroker check in onPong still matches it after
            // dismissal.
            tryFireData(PortfolioInfoBannerItem(data.first().text).also { it.isDismissed = true })
        }
    }

    override fun init() {
        super.init()
    }

    override fun start() {
        super.start()

        processor?.start()
    }

    override fun killService() {
        super.killService()
    }

    override fun reset() {
        super.reset()
    }

    override fun setProcessor(processor: IBaseMessageProcessor) {
        this.processor = processor as MessageProcessorWithSend
    }

    private fun tryFireData(data: PortfolioInfoBannerItem) {
        this.data.clear()
        this.data.add(data)
        // Hands the service's own list instance to the notifier.
        notifier.fireInfoBannerStatusEvent(this.data)
    }

    override fun onPong(pong: Pong) {
        // Pongs whose time contains "0-00-00" are ignored entirely.
        if (pong.time.contains("0-00-00")) return

        val messageText = pong.broker
        if (messageText.isEmpty()) {
            // Empty broker text clears the banner and fires an empty list.
            this.data.clear()
            notifier.fireInfoBannerStatusEvent(this.data)
        } else {
            val isNewBroker = messageText != (this.data.firstOrNull()?.text)
            val isNotSent = !brokerMessages.contains(messageText)

            // Fires only for text that differs from the shown item and has never been fired
            // before.
            if (isNewBroker && isNotSent) {
                brokerMessages.add(messageText)
                tryFireData(PortfolioInfoBannerItem(messageText))
            }
        }
    }
}
