package com.dorbero.invest

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.authorization.AuthorizationActivity
import com.dorbero.invest.ui.authorization.twofactor.TwoFactorFragment
import com.dorbero.invest.ui.market.MarketFragment
import com.solnerix.basekmmcore.utils.market.MarketSubscriber
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.decodeCertificatePem
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MarketService

/**
 * Drives the app as a user does, from its start: the launcher activity, the log-in screen, the main
 * screen. The main looper runs while the app waits for the stub server.
 */
object AppDriver {

    /** What the app's own exit of its process (the forced re-login's exitProcess) throws under test. */
    class ExitRefused(val status: Int) : SecurityException("the app ended its process with $status")

    /** The status of the app's last refused exit of its process (null: none since the program's start). */
    @Volatile
    var lastExit: Int? = null

    init {
        // The test JVM goes on after the app ends its process; exits of the test runner itself pass.
        @Suppress("DEPRECATION", "removal")
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: java.security.Permission) = Unit
            override fun checkExit(status: Int) {
                if (Thread.currentThread().stackTrace.any { it.className.startsWith("com.dorbero.invest.ui") }) {
                    lastExit = status
                    throw ExitRefused(status)
                }
            }
        })
    }

    /** Runs the main looper until [done] holds, for up to [seconds]; its clock goes on as the time passes. */
    fun waitUntil(seconds: Long = 60, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }

    /**
     * Runs the main looper until [done] holds while the stub's market moves: the last price of [sec]
     * goes between [low] and [high] every two seconds, so that a subscription made at any moment gets
     * its next quote.
     */
    fun waitWithQuotes(server: stubs.StubServer, sec: String, low: String, high: String, done: () -> Boolean) {
        var ticks = 0
        waitUntil {
            if (ticks++ % 40 == 0) server.movePrice(sec, if (ticks % 80 == 1) low else high)
            done()
        }
    }

    private var deviceTrust = false

    /**
     * What a device gives the app and Robolectric does not: trust in the server's certificate for the
     * clients that use the device's trust (Picasso's, for the images the news link to).
     */
    private fun prepareDevice() {
        if (deviceTrust) return
        deviceTrust = true
        val certificate = File("stubs/server.crt").readText().decodeCertificatePem()
        val trust = HandshakeCertificates.Builder().addTrustedCertificate(certificate).addPlatformTrustedCertificates().build()
        val client = OkHttpClient.Builder().sslSocketFactory(trust.sslSocketFactory(), trust.trustManager).build()
        Picasso.setSingletonInstance(Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(OkHttp3Downloader(client)).build())
    }

    /** Starts the launcher activity and follows it to the activity that shows the log-in screen. */
    fun start(): AuthorizationActivity {
        lastExit = null
        prepareDevice()
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val splash = open(launcher, launch).get()
        val authorization = open(AuthorizationActivity::class.java, shadowOf(splash).nextStartedActivity).get()
        // A user reads the log-in screen first: by then the market service has read its class cache
        // (650 ms after the app's start), which the classes of the log-on are added to.
        waitUntil { (GlobalContext.get().get<MarketService>() as MarketSubscriber).classSettings != null }
        return authorization
    }

    /** Starts an activity as the system does; the test's end ends it ([TestApp.afterTest]). */
    private fun <T : Activity> open(type: Class<T>, intent: Intent) =
        Robolectric.buildActivity(type, intent).setup().also { (RuntimeEnvironment.getApplication() as TestApp).opened += it }

    /** The fragment the activity's navigation host shows now. */
    fun currentFragment(activity: androidx.fragment.app.FragmentActivity, hostId: Int = R.id.nav_host_fragment): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** The screen that the main screen's navigation host shows now. */
    fun shown(main: NavigationActivity): Fragment = main.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** All fragments under [fm], depth first. */
    fun fragments(fm: androidx.fragment.app.FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** Types the login and password into the log-in screen and presses the button. */
    fun submitLogin(authorization: AuthorizationActivity, login: String, password: String) {
        val view = currentFragment(authorization).requireView()
        view.findViewById<EditText>(R.id.editTextLogin).setText(login)
        view.findViewById<EditText>(R.id.editTextPassword).setText(password)
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<Button>(R.id.buttonSubmit).performClick()
    }

    /** Waits until [activity] starts another activity and returns the intent it started. */
    fun nextStarted(activity: Activity, seconds: Long = 20): Intent {
        var next: Intent? = null
        waitUntil(seconds) { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    /** Types [code] into the second-factor screen once the activity's navigation shows it. */
    fun enterCode(activity: androidx.fragment.app.FragmentActivity, code: String) {
        waitUntil { (activity as? NavigationActivity)?.navController?.currentDestination?.id == R.id.twoFactorFragment ||
            activity is AuthorizationActivity && currentFragment(activity) is TwoFactorFragment }
        val screen = if (activity is NavigationActivity) activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment!! else currentFragment(activity)
        screen.requireView().findViewById<EditText>(R.id.input).setText(code)
    }

    /**
     * Logs in from the program's start (with the second-factor [code] when the login asks for one) and
     * returns the main screen's activity.
     */
    fun logIn(login: String = "demo", password: String = "demo123", code: String? = null): NavigationActivity {
        val authorization = start()
        submitLogin(authorization, login, password)
        if (code != null) enterCode(authorization, code)
        val controller = open(NavigationActivity::class.java, nextStarted(authorization))
        // The system ends the log-in screen that finished as it opened the main screen: left open, its code
        // screen took the session's next code answer as its own and went back to the log-in form, which disconnects.
        if (authorization.isFinishing) (RuntimeEnvironment.getApplication() as TestApp).end(authorization)
        val main = controller.get().also { mainScreens[it] = controller }
        // The main screen selects its home tab 200 ms after it starts; a user's taps come after that.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        return main
    }

    private val mainScreens = java.util.WeakHashMap<NavigationActivity, org.robolectric.android.controller.ActivityController<NavigationActivity>>()

    /** The controller of a main screen that [logIn] opened, to move it through its life as the system does. */
    fun controller(main: NavigationActivity) = mainScreens.getValue(main)

    /** Selects a bottom-navigation tab of the main screen and returns the fragment it shows. */
    fun openTab(main: NavigationActivity, itemId: Int): Fragment {
        main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation)
            .selectedItemId = itemId
        waitUntil { main.navController?.graph?.id == itemId && main.supportFragmentManager.primaryNavigationFragment
            ?.childFragmentManager?.primaryNavigationFragment?.view != null }
        return shown(main)
    }

    /**
     * Opens the market tab on its list page [position], once its pager has demo's seven tabs: it is built again when the
     * REPO with the CCP tab comes in, and the pages made before are gone then.
     */
    fun openMarket(main: NavigationActivity, position: Int): MarketFragment {
        val market = openTab(main, R.id.nav_globe_arrow) as MarketFragment
        waitUntil { market.binding!!.tabs.tabCount == 7 }
        market.binding!!.pager.currentItem = position
        return market
    }

    /**
     * Logs in (the caller gives the device its fingerprint reader), leaves the fingerprint offer that the main screen makes
     * once, and opens More, then Settings; returns the main screen once Settings shows.
     */
    fun logInToSettings(): NavigationActivity {
        val main = logIn()
        waitUntil { main.navController?.currentDestination?.id == R.id.touchIdSettingsFragment }
        main.onBackPressed()
        waitUntil { main.navController?.currentDestination?.id == R.id.portfolioFragment }
        val more = openTab(main, R.id.nav_settings)
        val list = more.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerView)
        waitUntil { list.childCount > 0 }
        val position = (list.adapter as com.dorbero.invest.ui.more.MoreListAdapter).differ.currentList
            .indexOfFirst { it.title.startsWith(main.getString(R.string.more_settings)) }
        tapRow(list, position)
        waitUntil { main.navController?.currentDestination?.id == R.id.settingsFragment && shown(main).view != null }
        return main
    }

    /** Scrolls [list] to the row at [index], waits until the list has made it, and taps it. */
    fun tapRow(list: androidx.recyclerview.widget.RecyclerView, index: Int) {
        list.scrollToPosition(index)
        waitUntil { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }
}
