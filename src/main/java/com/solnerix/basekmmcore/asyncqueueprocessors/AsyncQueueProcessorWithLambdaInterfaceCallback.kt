/*
 * Runs the same head-peek consumer loop as the interface-based processor, but drives it with two
 * lambdas. tryAction gets each item in arrival order, and catchAction runs with neither the item
 * nor the exception when tryAction throws. While the queue is empty, the loop polls every 250 ms,
 * and it has no pause predicate.
 */
package com.solnerix.basekmmcore.asyncqueueprocessors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class AsyncQueueProcessorWithLambdaInterfaceCallback<IN_DATA : Any, OUT_DATA> (
    private val processorThread: CoroutineContext,
    private val tryAction: (IN_DATA) -> (Unit),
    private val catchAction: () -> (Unit)
) {
    private var processorWasStarted = false

    private val dataQueue = ArrayDeque<IN_DATA>()
    private var processorJob: Job =
        Job()
    private val processorScope: CoroutineScope
        get() = CoroutineScope(processorThread + processorJob)

    fun addDataToProcess(data: IN_DATA) {
        if (!processorJob.isActive) {
            processorJob = Job()
            processData()
        }

        if (!processorWasStarted) {
            processorWasStarted = true
            processData()
        }

        dataQueue.addLast(data)
    }

    fun stop() {
        processorJob.cancel(null)
        dataQueue.clear()
    }

    // Takes items from the queue while the job is active; waits when the queue is empty
    private fun processData() {
        processorScope.launch(processorThread) {
            while (processorJob.isActive) {
                if (dataQueue.isEmpty()) {
                    delay(250L)
                    continue
                }

                try {
                    val data = dataQueue.first()
                    tryAction(data)
                } catch (e: Exception) {
                    catchAction()
                } finally {
                    // Removal in finally drops a throwing item instead of retrying it.
                    dataQueue.removeFirst()
                }
            }
        }
    }

    fun reset() {
        processorJob.cancel(null)
        processorJob = Job()
        // Clearing the flag lets the next addDataToProcess launch a new loop on the fresh job.
        processorWasStarted = false
        dataQueue.clear()
    }
}
