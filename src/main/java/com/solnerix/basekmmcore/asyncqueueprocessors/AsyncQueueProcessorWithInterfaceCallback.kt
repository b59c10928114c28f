/*
 * Runs a background consumer loop over a FIFO queue: addDataToProcess appends items and launches
 * the loop when none is running, and the loop peeks each head item, passes it to the IProcessor,
 * then removes it. While the queue is empty or processorAdditionalPredicate is false, the loop
 * sleeps processorDelay milliseconds and polls again, so the processor can pause consumption
 * itself.
 */
package com.solnerix.basekmmcore.asyncqueueprocessors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.ConcurrentLinkedDeque

open class AsyncQueueProcessorWithInterfaceCallback<IN_DATA : Any, OUT_DATA> (
    private val processorDelay: Long = 250L,
    private val processorThread: CoroutineContext,
    private val processor: IProcessor<IN_DATA, OUT_DATA>,
    defaultPredicateCondition: Boolean = true
) {
    private var processorWasStarted = false
    /**
     * False pauses consumption without ending the job; it is set from outside or by a non-null
     * changeProcessorPredicateState result after each item.
     */
    var processorAdditionalPredicate: Boolean = defaultPredicateCondition

    private val dataQueue = ConcurrentLinkedDeque<IN_DATA>()
    private var processorJob: Job = Job()
    /**
     * A new scope is built on each access from whatever job the field holds at that moment.
     */
    private val processorScope: CoroutineScope
        get() = CoroutineScope(processorThread + processorJob)

    fun addDataToProcess(data: IN_DATA) {
        // An inactive job means stop ran and the old loop has exited, so a fresh job and a new
        // loop are needed.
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
        processorScope.cancel()
        dataQueue.clear()
    }

    // Takes items from the queue while the job is active; waits when the queue is empty or processing is paused
    private fun processData() {
        processorScope.launch(processorThread) {
            while (processorJob.isActive) {
                if (dataQueue.isEmpty() || !processorAdditionalPredicate) {
                    delay(processorDelay)
                    continue
                }

                try {
                    val data = dataQueue.firstOrNull()
                    if (data != null) processor.tryAction(data)
                    val changeState = processor.changeProcessorPredicateState()
                    if (changeState != null) {
                        processorAdditionalPredicate = changeState
                    }
                } catch (e: Exception) {
                    processor.catchAction(dataQueue.first(), e)
                } finally {
                    // The head is removed in finally so it leaves the queue on success or failure;
                    // it was peeked so catchAction can still see it.
                    dataQueue.removeFirst()
                }
            }
        }
    }

    fun clearDataQueue() {
        dataQueue.clear()
    }

    fun reset() {
        processorJob = Job()
        dataQueue.clear()
    }
}
