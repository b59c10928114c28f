package com.dorbero.invest.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.TimeUnit

internal class LogOutUtil(
    private val onTimeout: () -> Unit,
    lifecycle: Lifecycle? = null,
    private val unit: TimeUnit = TimeUnit.MINUTES,
) : LifecycleObserver {
    /**
     * With a null lifecycle nothing is observed and the timer methods run only when called
     * directly.
     */
    init {
        lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        cancelTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun cancelTimer() { }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun launchTimer() { }
}
