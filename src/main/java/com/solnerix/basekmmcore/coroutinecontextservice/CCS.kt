package com.solnerix.basekmmcore.coroutinecontextservice

import unnamed.n40
import unnamed.us0
import kotlin.coroutines.CoroutineContext

class CCS : ICoroutineContextService {

    private val coroutineContextMap = mutableMapOf<CoroutineContextType, CoroutineContext>()

    override fun getContext(type: CoroutineContextType): CoroutineContext {
        // The first request for a type stores n40.a, and later calls return the stored entry.
        return coroutineContextMap.getOrPut(type) { n40.a }
    }

    override fun reset() {}

    override fun killService() {
        // The map is not cleared, so getContext still returns these entries afterwards.
        coroutineContextMap.values.forEach { context ->
            us0.C(context, null)
        }
    }
}
