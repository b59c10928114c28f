/*
 * Drives each row of the More tab through the real app under Robolectric, against the stub server,
 * and checks where each tap leads: a settings screen whose favourites switch writes to the trade
 * settings service, web pages served by the stub, a mail chooser, a cache clear and exit that
 * finish the activity, and the version row. Most tests start from tap, which logs in, opens the
 * tab, finds the row by its title prefix through row and waits for the tap to act. The web-page
 * tests then find the WebView with webView and feed it the stub's page through load. Every helper
 * reads main, so tap or the test itself must set it first.
 */
package com.dorbero.invest.ui.more

import android.content.Intent
import android.webkit.WebView
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.more.agreement.AgreementFragment
import com.dorbero.invest.ui.more.contact.ContactFragment
import com.dorbero.invest.ui.more.mnp.MnpFragment
import com.dorbero.invest.ui.more.settings.SettingsFragment
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import com.solnerix.gpbkmmcore.services.trade.ITradeSettingsService
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServerRule

/** The More tab's jobs, logged in as demo from the program's start. */
@RunWith(RobolectricTestRunner::class)
class MoreJobsTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Being lateinit, reading it before tap or AppDriver.logIn assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: NavigationActivity

    private fun current() = AppDriver.shown(main)

    /** Logs in, opens the More tab and taps the row whose title starts with [title]. */
    private fun tap(title: Int, logIn: Boolean = true): Fragment {
        // With logIn false, tap reuses the activity the test already logged into, as the cache
        // test does so it can first wait on the database.
        if (logIn) main = AppDriver.logIn()
        val more = AppDriver.openTab(main, R.id.nav_settings)
        val row = row(more, main.getString(title))
        row.performClick()
        // The wait ends on any of four outcomes: another fragment shown, the activity finishing
        // (exit, cache), an activity started (mail chooser) or a dialog showing (cache confirm).
        // Without it, current() could be read before the tap has acted.
        AppDriver.waitUntil { current() !== more || main.isFinishing || shadowOf(main).peekNextStartedActivity() != null ||
            ShadowDialog.getLatestDialog()?.isShowing == true }
        return current()
    }

    /** The More list's row whose title starts with [title], scrolled into view. */
    private fun row(more: Fragment, title: String): android.view.View {
        val list = more.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        AppDriver.waitUntil { list.childCount > 0 }
        // startsWith lets the version row, whose title has the version appended, match on its
        // label alone; indexOfFirst gives -1 when no title matches.
        val position = (list.adapter as MoreListAdapter).differ.currentList.indexOfFirst { it.title.startsWith(title) }
        list.scrollToPosition(position)
        // scrollToPosition only requests a layout, so the holder exists only after the list has
        // laid out again; reading it earlier would hit the !! below.
        AppDriver.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Loads [url] through the page's own client as the WebView would, and returns what the stub served. */
    private fun load(web: WebView, url: String): String {
        // The interception runs on its own thread, so the test thread stays free to keep waiting
        // in AppDriver.waitUntil while the stub answers; the !! fails the test if the client does
        // not intercept the URL.
        val page = Executors.newSingleThreadExecutor().submit<String> {
            web.webViewClient.shouldInterceptRequest(web, url)!!.data.readBytes().toString(Charsets.UTF_8)
        }
        AppDriver.waitUntil { page.isDone }
        // The page-finished callback is called by hand after the body has arrived, as a real
        // WebView would; the top-up test then checks the javascript: URL the client loads after
        // it.
        web.webViewClient.onPageFinished(web, url)
        return page.get()
    }

    private fun webView(fragment: Fragment): WebView {
        val views = ArrayList<android.view.View>()
        fragment.requireView().findViewsWithText(views, "", 0)
        var found: WebView? = null
        // Depth-first search through the view tree; each WebView met overwrites found, so with
        // several the last one visited wins.
        fun find(v: android.view.View) {
            if (v is WebView) found = v else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { find(v.getChildAt(it)) }
        }
        find(fragment.requireView())
        return found!!
    }

    @Test
    fun settingsTurnTheFavouritesOnAndLinkToTheTopUpPage() {
        val settings = tap(R.string.more_settings)
        assertTrue(settings is SettingsFragment)
        val favourites = settings.requireView().findViewById<Switch>(R.id.btnSettingFavorites)
        // The starting state is read first, so the test holds whether favourites begin on or off.
        val wasOn = favourites.isChecked
        favourites.performClick()
        assertEquals(!wasOn, GlobalContext.get().get<ITradeSettingsService>().favoriteEnabled)
        // This label opens the top-up page; the test then goes back to check the toggle survived
        // the round trip.
        settings.requireView().findViewById<TextView>(R.id.fingerPrintCharge).performClick()
        AppDriver.waitUntil { current() is MnpFragment }
        main.onBackPressed()
        // Settings is shown again after back, so the switch is looked up in the current view
        // rather than the one held above.
        AppDriver.waitUntil { current() is SettingsFragment && current().view != null }
        assertEquals(!wasOn, current().requireView().findViewById<Switch>(R.id.btnSettingFavorites).isChecked)
    }

    @Test
    fun theTopUpPageShowsTheClientsOwnCodes() {
        val mnp = tap(R.string.more_mnp)
        assertTrue(mnp is MnpFragment)
        val web = webView(mnp)
        assertEquals("https://localhost:18443/moneyin_all.html", shadowOf(web).lastLoadedUrl)
        assertTrue(load(web, "https://localhost:18443/moneyin_all.html").contains("code_bo"))
        val script = shadowOf(web).lastLoadedUrl
        // The script must carry both client codes, C0001 and C0002, in their code_bo and code_iis
        // elements; the message argument prints the script when the check fails.
        assertTrue(script, script.startsWith("javascript:") && script.contains("code_bo\">C0001<") && script.contains("code_iis\">C0002<"))
        // its button opens the settings' accountInLink in a VIEW intent
        mnp.requireView().findViewById<android.widget.Button>(R.id.buttonGo).performClick()
        val opened = shadowOf(main).nextStartedActivity
        // Comparing Pairs checks the action and the data URL in one assertion.
        assertEquals(android.content.Intent.ACTION_VIEW to "https://localhost:18443/moneyin_all.html", opened.action to opened.dataString)
    }

    @Test
    fun contactsShowTheBrokersContactPage() {
        val contacts = tap(R.string.more_contacts)
        assertTrue(contacts is ContactFragment)
        val web = webView(contacts)
        assertEquals("https://localhost:18443/contact.html", shadowOf(web).lastLoadedUrl)
        assertTrue(load(web, "https://localhost:18443/contact.html").contains("<h1>Contacts</h1>"))
    }

    @Test
    fun theUserAgreementShowsItsPage() {
        val agreement = tap(R.string.more_user_agreement)
        assertTrue(agreement is AgreementFragment)
        val web = webView(agreement)
        assertEquals("https://localhost:18443/agreement.html", shadowOf(web).lastLoadedUrl)
        assertTrue(load(web, "https://localhost:18443/agreement.html").contains("Brokerage agreement"))
    }

    @Test
    fun messagesOpenAMailToTheBroker() {
        tap(R.string.more_messages)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the mail intent itself in EXTRA_INTENT; the !! fails the test if it
        // is absent.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + main.getString(R.string.mailTo), mail.dataString)
    }

    @Test
    fun clearingTheCacheEmptiesTheDatabasesAndClosesTheApp() {
        main = AppDriver.logIn()
        val database = GlobalContext.get().get<IGPBDatabaseService>()
        // Waiting until the instruments storage is filled makes its emptying, checked at the end,
        // observable.
        AppDriver.waitUntil { database.instrumentsStorage?.getAll()?.isNotEmpty() == true }
        tap(R.string.more_clear_cache, logIn = false)
        // The cast fails the test if the latest dialog is not an AppCompat AlertDialog.
        ShadowDialog.getLatestDialog().let { it as androidx.appcompat.app.AlertDialog }
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { main.isFinishing && database.instrumentsStorage?.getAll()?.isEmpty() == true }
    }

    @Test
    fun exitClosesTheApp() {
        tap(R.string.lock_pin_exit)
        // Tap's wait already returns once the activity is finishing, so the check needs no further
        // wait.
        assertTrue(main.isFinishing)
    }

    @Test
    fun theVersionRowShowsTheAppsVersion() {
        main = AppDriver.logIn()
        val version = row(AppDriver.openTab(main, R.id.nav_settings), main.getString(R.string.more_version))
        // The row's title is expected as the version label followed by " 1.19.7".
        assertEquals(main.getString(R.string.more_version) + " 1.19.7", version.findViewById<TextView>(R.id.more_item_title_tv).text.toString())
    }
}
