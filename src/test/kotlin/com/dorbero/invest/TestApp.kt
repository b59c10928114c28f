package com.dorbero.invest

import java.lang.reflect.Method
import com.solnerix.basekmmcore.transport.IBaseTransport
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication

/**
 * The application of the Robolectric tests (robolectric.properties): the real App, whose connection
 * ends and whose Koin is stopped after each test, so that the next test's App starts alone in the
 * same JVM (an old App would otherwise connect again to the next test's stub).
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) {
        runCatching { GlobalContext.getOrNull()?.getOrNull<IBaseTransport>()?.disconnect() }
        stopKoin()
    }
}
