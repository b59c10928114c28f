/*
 * Service contract mapping a CoroutineContextType to the CoroutineContext that callers launch work
 * on.
 */
package com.solnerix.basekmmcore.coroutinecontextservice

import com.solnerix.basekmmcore.IService
import kotlin.coroutines.CoroutineContext

interface ICoroutineContextService : IService {
    fun getContext(type: CoroutineContextType): CoroutineContext
}
