package com.dorbero.invest.ui.authorization

import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.StubServerRule

/** A2: the second factor at log-in. */
@RunWith(RobolectricTestRunner::class)
class SecondFactorJobTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theCodeFromTheSmsCompletesTheLogIn() {
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "sms", "sms123")
        AppDriver.enterCode(authorization, "123456")
        assertEquals(NavigationActivity::class.java.name, AppDriver.nextStarted(authorization).component?.className)
    }

    @Test
    fun aWrongCodeIsRefused() {
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "sms", "sms123")
        AppDriver.enterCode(authorization, "000000")
        AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == authorization.getString(R.string.authorization_wrong_two_factor) }
        assertNull(shadowOf(authorization).nextStartedActivity)
    }
}
