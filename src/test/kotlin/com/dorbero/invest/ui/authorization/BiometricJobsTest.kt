/*
 * Tests biometric log-in on a Robolectric device whose fingerprint reader comes from
 * TestKeyStore.fingerprintDevice. The shared helper logs in to settings and clicks the switch
 * while it is still off. One test then reads the stored flag for the demo account. The other
 * closes the main activity and starts log-in anew, then taps the fingerprint button and waits
 * until the reader's shadow accepts an authentication, after which NavigationActivity must be the
 * next activity started.
 */
package com.dorbero.invest.ui.authorization

import android.widget.Switch
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.TestKeyStore
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.more.settings.SettingsFragment
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule

/** Turning biometric log-in on and logging in with the fingerprint, on a device with an enrolled fingerprint. */
@RunWith(RobolectricTestRunner::class)
class BiometricJobsTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * This is created with the test instance, before any test method runs, so the enrolled reader
     * exists before the first log-in.
     */
    private val reader = TestKeyStore.fingerprintDevice()

    /** Logs in; the main screen offers the biometric log-in once; the settings switch turns it on. */
    private fun logInAndTurnBiometricsOn(): NavigationActivity {
        val main = AppDriver.logInToSettings()
        val settings = AppDriver.shown(main) as SettingsFragment
        val switch = settings.requireView().findViewById<Switch>(R.id.btnSettingTouchId)
        // The switch must be shown and off, so the click turns biometrics on rather than off.
        assertTrue(switch.isShown && !switch.isChecked)
        switch.performClick()
        return main
    }

    @Test
    fun theSettingsSwitchTurnsBiometricLogInOn() {
        logInAndTurnBiometricsOn()
        assertTrue(GlobalContext.get().get<IInvestAppInfoService>().isTouchIdEnabled("demo"))
    }

    @Test
    fun theFingerprintLogsIn() {
        // Taking the main activity through pause, stop and destroy ends it, so the next start is a
        // fresh log-in.
        AppDriver.controller(logInAndTurnBiometricsOn()).pause().stop().destroy()
        val authorization = AppDriver.start()
        val touchId = AppDriver.currentFragment(authorization).requireView().findViewById<android.view.View>(R.id.buttonTouchId)
        AppDriver.waitUntil { touchId.isShown }
        touchId.performClick()
        // Any throwing attempt counts as not done yet, and the wait retries until
        // authenticationSucceeds returns normally.
        AppDriver.waitUntil { runCatching { TestKeyStore.shadow(reader).authenticationSucceeds() }.isSuccess }
        assertEquals(NavigationActivity::class.java.name, AppDriver.nextStarted(authorization).component?.className)
    }
}
