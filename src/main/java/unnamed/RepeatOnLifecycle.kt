package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleController
import androidx.lifecycle.PausingDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend fun <T> CoroutineScope.repeatOnLifecycle(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> T
): T {
    // Throws when the scope carries no Job, since the controller is given the parent job.
    val parentJob = this.coroutineContext[Job] ?: throw IllegalStateException(
        "when[State] methods should have a parent job"
    )
    // The block runs on a dispatcher that is paused while the lifecycle is below the given state
    val dispatcher = PausingDispatcher()
    val controller = LifecycleController(lifecycle, state, dispatcher.dispatchQueue, parentJob)
    try {
        return withContext(dispatcher, block)
    } finally {
        // Runs even if block throws or is cancelled, so the controller is always finished.
        controller.finish()
    }
}
