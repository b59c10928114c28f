package com.dorbero.invest.ui.authorization

import com.dorbero.invest.AppDriver
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule

@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun logInOpensTheMainScreen() {
        val main = AppDriver.logIn()
        assertNotNull(main.window.decorView)
    }
}
