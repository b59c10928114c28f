package com.solnerix.basekmmcore

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

// Emits Unit after initialDelay, then again after every period, without end.
fun ticker(period: Long, initialDelay: Long = 0L): Flow<Unit> = flow {
    // Resolves to the imported kotlinx delay, because explicit imports outrank this same-package
    // function.
    delay(initialDelay)
    emit(Unit)
    while (true) {
        // The period starts after emit returns, so slow collectors stretch every interval.
        delay(period)
        emit(Unit)
    }
}

// Waits initialDelay, then emits Unit repeatCounter times, each after period; action is not invoked.
fun delay(
    period: Long,
    initialDelay: Long = 0L,
    repeatCounter: Int = 1,
    action: ((Unit) -> Unit) = {}
    ): Flow<Unit> = flow {
    delay(initialDelay)
    // A repeatCounter of zero or less emits nothing.
    repeat(repeatCounter) { _ ->
        delay(period)
        emit(Unit)
    }
}
