package com.dorbero.invest

import java.lang.reflect.Method
import org.koin.core.context.stopKoin
import org.robolectric.TestLifecycleApplication

/**
 * The application of the Robolectric tests (robolectric.properties): the real App, whose Koin is
 * stopped after each test, so that the next test's App can start it again in the same JVM.
 */
class TestApp : App(), TestLifecycleApplication {
    override fun beforeTest(method: Method) = Unit

    override fun prepareTest(test: Any) = Unit

    override fun afterTest(method: Method) {
        stopKoin()
    }
}
