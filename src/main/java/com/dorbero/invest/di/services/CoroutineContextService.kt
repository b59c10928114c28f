/*
 * Hands out one single-thread coroutine dispatcher per context type. Each dispatcher is created on
 * first request and kept in a map. reset closes every dispatcher and empties the map, so the next
 * request for a type builds a fresh executor.
 */
package com.dorbero.invest.di.services

import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

class CoroutineContextService : ICoroutineContextService {

    private val coroutineContextMap: HashMap<CoroutineContextType, ExecutorCoroutineDispatcher> = hashMapOf()

    // One single-thread context per type, created on first request.
    override fun getContext(type: CoroutineContextType): ExecutorCoroutineDispatcher =
        coroutineContextMap.getOrPut(type) {
            val threadGroupName = "Coroutine-Thread-${type.name}"
            // The counter belongs to one executor, so thread names start at 1 for each type, for
            // example Coroutine-Thread-<type>-1.
            val threadCounter = AtomicInteger()
            val executor = Executors.newScheduledThreadPool(1) {
                Thread(it, "$threadGroupName-${threadCounter.incrementAndGet()}")
            }
            executor.asCoroutineDispatcher()
        }

    override fun reset() {
        // Closing shuts down each executor, so dispatchers handed out before reset stop accepting
        // work.
        coroutineContextMap.entries.forEach { it.value.close() }
        coroutineContextMap.clear()
    }
}
