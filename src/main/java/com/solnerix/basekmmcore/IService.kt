package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

/**
 * Every member has a no-op default, so implementers override only what they use.
 */
interface IService {

    fun init() {}

    fun start() {}

    fun getSubscriber(): IBaseMessageSubscriber? {
        return null
    }

    fun setProcessor(processor: IBaseMessageProcessor) {}

    fun getScope(): CoroutineScope? {
        return null
    }

    fun killService() {}

    /**
     * Declares IOException for Java callers, although the default never throws.
     */
    @Throws(IOException::class)
    fun reset() {}

}
