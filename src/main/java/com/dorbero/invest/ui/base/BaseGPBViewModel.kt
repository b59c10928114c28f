package com.dorbero.invest.ui.base

import androidx.lifecycle.ViewModel
import com.solnerix.basekmmcore.coroutinecontextservice.CoroutineContextType
import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

abstract class BaseGPBViewModel(val coroutineContextService: ICoroutineContextService) :
    ViewModel() {

    val calculateContext = coroutineContextService.getContext(CoroutineContextType.Calculate)

    /**
     * Has no SupervisorJob until the first onStart. After that, one failing child leaves its
     * siblings running.
     */
    var scope = CoroutineScope(calculateContext)

    override fun onCleared() {
        scope.cancel()
    }

    open fun onStart() {
        scope.cancel()
        scope = CoroutineScope(calculateContext + SupervisorJob())
        book()
    }

    open fun onStop() {
        // Coroutines launched after stop are cancelled at once until onStart makes a new scope.
        scope.cancel()
        unsubscribe()
    }

    /**
     * Subscribes to the services' flows in scope; runs on every onStart, after the new scope exists.
     */
    open fun book() {}

    /**
     * Releases what book took that the scope's cancellation does not; runs on every onStop.
     */
    open fun unsubscribe() {}
}
