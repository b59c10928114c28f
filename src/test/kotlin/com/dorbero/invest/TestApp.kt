package com.dorbero.invest

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.lang.reflect.Method
import com.solnerix.basekmmcore.transport.IBaseTransport
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication
import org.robolectric.android.controller.ActivityController

/**
 * The application of the Robolectric tests (robolectric.properties): the real App, whose connection
 * ends and whose Koin is stopped after each test, so that the next test's App starts alone in the
 * same JVM (an old App would otherwise connect again to the next test's stub).
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    /** The activities the test opened (AppDriver), which the system ends with the app. */
    val opened = mutableListOf<ActivityController<out Activity>>()

    /** Ends [activity] as the system ends a finished one: paused, stopped and destroyed, with its screens. */
    fun end(activity: Activity) {
        val controller = opened.firstOrNull { it.get() === activity } ?: return
        val state = (activity as? LifecycleOwner)?.lifecycle?.currentState ?: Lifecycle.State.CREATED
        if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        if (!activity.isDestroyed) controller.destroy()
    }

    override fun afterTest(method: Method) {
        // What the test left open ends in its own app: left, a screen taken off later (a code screen that a
        // disconnect sends back) was torn down in the next test's app, whose context knows none of its receivers.
        opened.asReversed().forEach { runCatching { end(it.get()) } }
        runCatching { GlobalContext.getOrNull()?.getOrNull<IBaseTransport>()?.disconnect() }
        stopKoin()
    }
}
