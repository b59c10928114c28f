package com.solnerix.basekmmcore.coroutinecontextservice

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

class CCS : ICoroutineContextService {

    private val coroutineContextMap = mutableMapOf<CoroutineContextType, CoroutineContext>()

    override fun getContext(type: CoroutineContextType): CoroutineContext {
        // The first request for a type stores Dispatchers.Default, and later calls return the stored entry.
        return coroutineContextMap.getOrPut(type) { Dispatchers.Default }
    }

    override fun reset() {}

    override fun killService() {
        // The map is not cleared, so getContext still returns these entries afterwards.
        coroutineContextMap.values.forEach { context ->
            context.cancel()
        }
    }
}
