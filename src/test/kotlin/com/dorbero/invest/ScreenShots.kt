/*
 * Produces screenshots while driving the app through AppDriver against the stub server, in one
 * fixed sequence. The fingerprint reader and key store are installed first, before logging in. The
 * main activity then visits Settings, the history filters and an instrument card, and is destroyed
 * through its controller. Next, a new start opens the log-in screen for the fingerprint prompt and
 * is ended. A last start logs in with the code user and stops at the second-factor screen. save()
 * idles the main looper and then draws the activity window, with an optional dialog composited
 * over it, into a PNG file.
 */
package com.dorbero.invest

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.WindowManager
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.authorization.biometric.BiometricDialogV23
import com.dorbero.invest.ui.authorization.twofactor.TwoFactorFragment
import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment
import com.dorbero.invest.ui.instrument.InstrumentFragment
import com.dorbero.invest.ui.market.quotesadapters.QuotesBaseAdapter
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment
import com.dorbero.invest.ui.portfolio.history.HistoryTransactionsFragment
import com.dorbero.invest.ui.portfolio.history.historyFilters.HistoryFiltersDialogFragment
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StubServerRule

/**
 * Not a test (surefire's patterns leave it out): logs in to the stub as a user does, on a device with a
 * fingerprint reader, and saves what the screen shows of Settings, the history filters, the instrument
 * card, the fingerprint prompt over the log-in screen and the second-factor code screen in target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class ScreenShots {
    /**
     * The rule starts the stub server around the test; openCard also uses its server to supply
     * quotes.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Resolved against the working directory and created when the class is instantiated; mkdirs
     * does nothing if the folder already exists.
     */
    private val out = File("target/screens").apply { mkdirs() }

    /** Saves what [activity]'s window shows, with [dialog]'s window over it as the system places it, as [name].png. */
    private fun save(name: String, activity: Activity, dialog: Dialog? = null) {
        // Lets posted layout and pending main-thread work run first, so the drawing shows the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val screen = activity.window.decorView
        // Sized from the decor view, which at w360dp xhdpi is 720 px wide; a view that has not
        // been laid out has zero size, and createBitmap throws for that.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        dialog?.window?.let { window ->
            val top = window.decorView
            // Copies the system dim: a dimAmount of 0.6 becomes alpha 153 in black, drawn over the
            // whole activity before the dialog.
            if (window.attributes.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((window.attributes.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Centres the dialog window, for example a 640 px wide dialog on a 720 px screen gets
            // a 40 px left offset.
            canvas.translate((screen.width - top.width) / 2f, (screen.height - top.height) / 2f)
            top.draw(canvas)
        }
        // PNG is lossless, so the quality argument has no effect; an existing file with the same
        // name is overwritten.
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun screens() {
        TestKeyStore.fingerprintDevice()
        val main = AppDriver.logInToSettings()
        save("settings", main)
        // The click happens after the settings screen has been saved, so the settings image shows
        // the screen before the tap.
        AppDriver.shown(main).requireView().findViewById<View>(R.id.btnSettingTouchId).performClick()

        AppDriver.openTab(main, R.id.nav_portfolio)
        main.findViewById<View>(R.id.extraButton).performClick()
        AppDriver.waitUntil { AppDriver.shown(main) is HistoryTransactionsFragment }
        val history = AppDriver.shown(main) as HistoryTransactionsFragment
        history.binding!!.content.filterButton.performClick()
        // The dialog fragment is added to the history fragment's child manager, and its view
        // exists only once it is shown.
        AppDriver.waitUntil { history.childFragmentManager.fragments.any { it is HistoryFiltersDialogFragment && it.view != null } }
        val filters = history.childFragmentManager.fragments.first { it is HistoryFiltersDialogFragment } as HistoryFiltersDialogFragment
        save("history_filters", main, filters.dialog)
        // Dismissed so that the dialog does not cover the instrument card drawn next.
        filters.dismiss()

        openCard(main)
        save("instrument_card", main)
        // Pause, stop and destroy is the lifecycle order the controller needs to take the main
        // activity down.
        AppDriver.controller(main).pause().stop().destroy()

        val authorization = AppDriver.start()
        val touchId = AppDriver.currentFragment(authorization).requireView().findViewById<View>(R.id.buttonTouchId)
        AppDriver.waitUntil { touchId.isShown }
        touchId.performClick()
        // Re-queried on each call because the prompt fragment appears only some time after the
        // tap.
        fun prompt() = AppDriver.fragments(authorization.supportFragmentManager).filterIsInstance<BiometricDialogV23>().firstOrNull()
        AppDriver.waitUntil { prompt()?.dialog?.isShowing == true }
        save("fingerprint", authorization, prompt()!!.dialog)
        // Cancels the prompt so the authorization activity can be ended without an open dialog.
        prompt()!!.requireView().findViewById<View>(R.id.tvCancel).performClick()
        (RuntimeEnvironment.getApplication() as TestApp).end(authorization)

        // A separate start gives a fresh log-in screen for the code user.
        val sms = AppDriver.start()
        AppDriver.submitLogin(sms, "sms", "sms123")
        AppDriver.waitUntil { AppDriver.currentFragment(sms) is TwoFactorFragment }
        save("code", sms)
    }

    /** Opens SBER's card from the market's first list and waits for its price. */
    private fun openCard(main: NavigationActivity) {
        // Index 0 selects the market's first list.
        val market = AppDriver.openMarket(main, 0)
        val pager = market.binding!!.pager
        var page: QuotesBaseFragment<*>? = null
        AppDriver.waitUntil {
            // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, which by
            // default is its position, so this finds the page currently shown.
            page = market.childFragmentManager.findFragmentByTag("f" + pager.currentItem) as? QuotesBaseFragment<*>
            page?.view != null
        }
        // A lambda, so each call reads the differ's current list; that list is replaced
        // asynchronously as quotes arrive.
        val rows = { (page!!.binding!!.recyclerView.adapter as QuotesBaseAdapter).differ.currentList }
        AppDriver.waitUntil { rows().any { it.secCode == "SBER" } }
        // The row is tapped by its position in the current list, looked up again after the wait.
        AppDriver.tapRow(page!!.binding!!.recyclerView, rows().indexOfFirst { it.secCode == "SBER" })
        AppDriver.waitUntil { (AppDriver.shown(main) as? InstrumentFragment)?.view != null }
        val card = AppDriver.shown(main) as InstrumentFragment
        AppDriver.waitUntil { card.childFragmentManager.fragments.any { it is InstrumentDetailsFragment && it.view != null } }
        val details = card.childFragmentManager.fragments.first { it is InstrumentDetailsFragment } as InstrumentDetailsFragment
        // Waits, while the stub supplies the two given quote values for the instrument, until the
        // card's first action button becomes enabled.
        AppDriver.waitWithQuotes(stub.server, "TQBR:SBER", "250.6", "250.61") { details.binding!!.firstActionButton.isEnabled }
    }
}
