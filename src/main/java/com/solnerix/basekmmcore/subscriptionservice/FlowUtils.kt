/*
 * Builds MutableSharedFlows with preset buffering and launches coroutines that collect flows only
 * for their side effects. behaviourFlow replays the latest value to new collectors, while
 * publishFlow replays nothing. Both buffer up to 10240 items and drop the oldest when full, so
 * emitters never suspend.
 */
package com.solnerix.basekmmcore.subscriptionservice

import com.solnerix.basekmmcore.quikmessages.QUIKMessage
import com.solnerix.basekmmcore.storageservice.MessageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

typealias EventFlow<T> = MutableSharedFlow<T>

inline fun <reified T> behaviourFlow() = buildSharedFlow<T>(replayCounter = 1)

fun <T> buildSharedFlow(
    replayCounter: Int = 0,
    bufferCapacity: Int = 10240,
    bufferOverflowStrategy: BufferOverflow = BufferOverflow.DROP_OLDEST
): MutableSharedFlow<T> {
    return MutableSharedFlow(
        replayCounter,
        bufferCapacity,
        bufferOverflowStrategy
    )
}

fun <T> publishFlow() = buildSharedFlow<T>()


/**
 * A null flow still launches a coroutine, which finishes at once.
 */
fun CoroutineScope.collect(fl: Flow<Any?>?) {
    launch { fl?.collect() }
}

fun Flow<*>.collect(
    scope: CoroutineScope
) {
    scope.launch {
        collect()
    }
}

fun Flow<*>.collect(
    scope: CoroutineScope,
    thread: CoroutineContext
) {
    scope.launch(thread) {
        collect()
    }
}

/**
 * Returns the launched Job so the caller can cancel the collection.
 */
fun Flow<*>.collectJob(
    scope: CoroutineScope
): Job {
    return scope.launch {
        collect()
    }
}

/**
 * Items whose newState is null are dropped.
 */
fun <T : QUIKMessage> Flow<MessageItem<T>>.onNewState(): Flow<T> {
    return this.mapNotNull { it.newState }
}
