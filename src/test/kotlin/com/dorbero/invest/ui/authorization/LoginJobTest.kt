/*
 * Tests the outcomes of logging in with a password against the server that StubServerRule runs. A
 * good log-in must show FullHeaderFragment and five bottom-navigation hosts whose graphs come in a
 * fixed order, and it must end on the portfolio destination. Three cases are refused: a wrong
 * password, a blocked user, and a minimum version set above the app's. Each refusal shows its own
 * string resource, in the error view or in a dialog, and no activity is started.
 */
package com.dorbero.invest.ui.authorization

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.header.FullHeaderFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServerRule

/** Logging in with login and password. */
@RunWith(RobolectricTestRunner::class)
class LoginJobTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun logInOpensTheMainScreenWithItsHeaderAndFiveTabs() {
        val main = AppDriver.logIn()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is FullHeaderFragment)
        // The hosts are found by their tags, bottomNavigation#0 to bottomNavigation#4, so the
        // expected list below also fixes the order of the tabs.
        val graphs = (0..4).map {
            (main.supportFragmentManager.findFragmentByTag("bottomNavigation#$it") as NavHostFragment).navController.graph.id
        }
        assertEquals(listOf(R.id.nav_portfolio, R.id.nav_globe_arrow, R.id.nav_home, R.id.nav_search, R.id.nav_settings), graphs)
        AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.portfolioFragment }
    }

    @Test
    fun aWrongPasswordOrABlockedLoginIsRefusedWithTheAppsError() {
        val authorization = AppDriver.start()
        val error = { AppDriver.currentFragment(authorization).requireView().findViewById<TextView>(R.id.textViewError) }
        AppDriver.submitLogin(authorization, "demo", "wrong")
        // The visibility and the exact text are polled together, because the server's answer
        // arrives after submitLogin returns.
        AppDriver.waitUntil { error().isShown && error().text.toString() == authorization.getString(R.string.login_error_wrong_password) }
        AppDriver.submitLogin(authorization, "blocked", "blocked123")
        AppDriver.waitUntil { error().isShown && error().text.toString() == authorization.getString(R.string.login_error_user_blocked) }
        // Neither refused log-in started an activity.
        assertNull(shadowOf(authorization).nextStartedActivity)
    }

    @Test
    fun anOldVersionIsToldSoInADialog() {
        // The minimum is set before the start, so the version check on log-in sees 99.0 above the
        // app's version.
        stub.server.state.minVersion = "99.0"
        val authorization = AppDriver.start()
        AppDriver.submitLogin(authorization, "demo", "demo123")
        AppDriver.waitUntil {
            // Only a dialog that is still showing counts, and its message must equal the resource
            // text exactly.
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text
                ?.toString() == authorization.getString(R.string.msg_wrong_version_android)
        }
        assertNull(shadowOf(authorization).nextStartedActivity)
    }
}
