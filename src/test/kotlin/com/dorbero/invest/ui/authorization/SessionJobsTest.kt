package com.dorbero.invest.ui.authorization

import android.os.Looper
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.solnerix.basekmmcore.subscriptionservice.AppEventFlow
import com.solnerix.basekmmcore.subscriptionservice.AppEvents.ConnectionState
import com.solnerix.basekmmcore.subscriptionservice.AppEvents.ConnectionStatusEvent
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServerRule

/** Staying connected, reconnecting or going back to log-in, closing when left in the background; the second factor before a trading operation. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private fun state() = GlobalContext.get().get<AppEventFlow>().lastEvent<ConnectionStatusEvent>()?.state

    /** The forced re-login: the log-in screen starts anew, the main screen closes and the app's task restarts. */
    private fun assertBackAtLogIn(main: android.app.Activity) {
        val started = generateSequence { shadowOf(main).nextStartedActivity }.toList()
        assertTrue(started.any { it.component?.className == AuthorizationActivity::class.java.name && it.getBooleanExtra("ON_LOGIN", false) })
        assertTrue(started.any { it.component == main.packageManager.getLaunchIntentForPackage(main.packageName)!!.component })
        assertTrue(main.isFinishing)
    }

    @Test
    fun aLostConnectionIsMadeAgainAndTheSessionGoesOn() {
        val main = AppDriver.logIn()
        stub.restart()
        AppDriver.waitUntil { state() == ConnectionState.Reconnect }
        AppDriver.waitUntil(40) { state() == ConnectionState.Connected }
        // So is one that the server closes as going away.
        stub.server.endSessions(1001)
        AppDriver.waitUntil { state() == ConnectionState.Reconnect }
        AppDriver.waitUntil(40) { state() == ConnectionState.Connected }
        assertFalse(main.isFinishing)
    }

    @Test
    fun whenTheConnectionDoesNotComeBackTheAppGoesBackToLogIn() {
        val main = AppDriver.logIn()
        stub.server.close()
        AppDriver.waitUntil { state() == ConnectionState.Reconnect }
        // The minute passes a second at a time, so that the main screen takes the lost connection in first.
        runCatching { repeat(61) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); Thread.sleep(10) } }
        assertEquals(0, AppDriver.lastExit)
        assertBackAtLogIn(main)
    }

    @Test
    fun whenTheServerEndsTheSessionTheAppGoesBackToLogIn() {
        val main = AppDriver.logIn()
        stub.server.endSessions(1000)
        AppDriver.waitUntil { AppDriver.lastExit == 0 }
        assertBackAtLogIn(main)
    }

    @Test
    fun theMainScreenLeftInTheBackgroundForAMinuteCloses() {
        val main = AppDriver.logIn()
        AppDriver.controller(main).pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59))
        assertFalse(main.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(main.isFinishing)
    }

    @Test
    fun eachTradingOperationGoesOnOnceTheSecondFactorIsConfirmed() {
        val main = AppDriver.logIn("sms", "sms123", "123456")
        // Every operation of the session asks for the code anew, the log-on's code being the first.
        repeat(2) {
            var allowed = false
            GlobalContext.get().get<ITradeAccessService>().onTradeAccess("test") { allowed = true }
            AppDriver.enterCode(main, "123456")
            AppDriver.waitUntil { allowed && main.navController?.currentDestination?.id != R.id.twoFactorFragment }
        }
    }
}
