/*
 * Runs onTimeout once one unit of time (a minute by default) has passed after launchTimer, unless
 * cancelTimer comes first. Given a lifecycle, ON_STOP launches the timer, ON_RESUME cancels it and
 * ON_DESTROY cancels it for good; without one, callers drive both methods themselves.
 */
package com.dorbero.invest.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.util.concurrent.TimeUnit

internal class LogOutUtil(
    private val onTimeout: () -> Unit,
    lifecycle: Lifecycle? = null,
    private val unit: TimeUnit = TimeUnit.MINUTES,
) : LifecycleObserver {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single shared Runnable, so removeCallbacks can find what postDelayed queued.
     */
    private val timeout = Runnable { onTimeout() }

    init {
        lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        cancelTimer()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun cancelTimer() {
        handler.removeCallbacks(timeout)
    }

    /**
     * onTimeout runs once one unit of time has passed unless cancelTimer comes first; a new launch starts
     * the time again.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun launchTimer() {
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, unit.toMillis(1))
    }
}
