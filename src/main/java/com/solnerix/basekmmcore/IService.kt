/*
 * Declares service hooks whose every member has an empty body or null default, so implementers
 * override only what they need; reset may throw IOException.
 */
package com.solnerix.basekmmcore

import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageProcessor
import com.solnerix.basekmmcore.subscriptionservice.IBaseMessageSubscriber
import kotlinx.coroutines.CoroutineScope
import java.io.IOException

interface IService {

    fun init() {}

    fun start() {}

    val subscriber: IBaseMessageSubscriber?
        get() = null

    fun setProcessor(processor: IBaseMessageProcessor) {}

    val scope: CoroutineScope?
        get() = null

    fun killService() {}

    @Throws(IOException::class)
    fun reset() {}

}
