/*
 * Tests a cold start with no server rule. The launcher activity is found through the package's
 * launch intent, then built and set up. It must start AuthorizationActivity and finish itself. The
 * intent it started is then used to build AuthorizationActivity, and the main looper is drained.
 * The nav host's current destination must then be the log-in screen, with the login field,
 * password field and submit button all shown.
 */
package com.dorbero.invest.ui.authorization

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import com.dorbero.invest.R
import com.dorbero.invest.ui.authorization.login.LoginFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The program's start as Android runs it: the launcher activity, then the authorization activity with
 * its log-in screen.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchToLoginTest {

    @Test
    fun launcherActivityLeadsToTheLogInScreen() {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest declares no launcher activity.
        val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class is found by name from the manifest at run time, so the cast cannot be checked
        // and the warning is suppressed.
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launchIntent.component!!.className) as Class<out Activity>

        val splash = Robolectric.buildActivity(launcher, launchIntent).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(AuthorizationActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)

        // Building from the started intent passes on whatever extras the launcher put into it.
        val authorization = Robolectric.buildActivity(AuthorizationActivity::class.java, next).setup().get()
        // Idling runs the tasks posted during setup before the current destination is read.
        shadowOf(Looper.getMainLooper()).idle()

        val host = authorization.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.login_dest, host.navController.currentDestination?.id)
        val login = host.childFragmentManager.primaryNavigationFragment as LoginFragment
        val view = login.requireView()
        assertVisible(view.findViewById<EditText>(R.id.editTextLogin))
        assertVisible(view.findViewById<EditText>(R.id.editTextPassword))
        assertVisible(view.findViewById<Button>(R.id.buttonSubmit))
    }

    private fun assertVisible(view: View?) {
        assertNotNull(view)
        // isShown is true only when the view and every one of its ancestors are visible and
        // attached.
        assertTrue(view!!.isShown)
    }
}
