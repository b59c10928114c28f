package com.dorbero.invest.ui.portfolio

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule

/** The portfolio tab's jobs, logged in as demo (C0001 brokerage, C0002 IIS) from the program's start. */
@RunWith(RobolectricTestRunner::class)
class PortfolioJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var main: NavigationActivity

    private fun current() = AppDriver.shown(main)

    /** The texts of the visible text views under [view], in order. */
    private fun texts(view: View, out: MutableList<String> = ArrayList()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView) out += view.text.toString()
        if (view is ViewGroup) (0 until view.childCount).forEach { texts(view.getChildAt(it), out) }
        return out
    }

    /** The first visible view under [view] of type [T] that [match] accepts. */
    private inline fun <reified T : View> find(view: View, noinline match: (T) -> Boolean = { true }): T? =
        all(view).firstOrNull { it is T && match(it) } as T?

    /** The visible views under [view], itself first. */
    private fun all(view: View, out: MutableList<View> = ArrayList()): List<View> {
        if (view.visibility != View.VISIBLE) return out
        out += view
        if (view is ViewGroup) (0 until view.childCount).forEach { all(view.getChildAt(it), out) }
        return out
    }

    private fun screen() = main.window.decorView

    private fun waitFor(vararg text: String) = try {
        AppDriver.waitUntil { texts(screen()).let { shown -> text.all { it in shown } } }
    } catch (e: AssertionError) {
        throw AssertionError("${text.filter { it !in texts(screen()) }} not in ${texts(screen())}")
    }

    /** The visible row of a recycler view whose texts hold [text]. */
    private fun row(text: String): View {
        lateinit var found: View
        AppDriver.waitUntil {
            val list = find<RecyclerView>(current().requireView()) { list ->
                (0 until list.childCount).any { text in texts(list.getChildAt(it)) } }
            list?.let { l -> found = (0 until l.childCount).map { l.getChildAt(it) }.first { text in texts(it) } } != null
        }
        return found
    }

    /**
     * The row of [name] in the positions list whose texts [holds] accepts. The row may sit below the banner,
     * the showcase or other rows (and the showcase's arrival scrolls the list back up): the list is scrolled
     * row by row until it shows.
     */
    private fun position(name: String, holds: (List<String>) -> Boolean = { true }): View {
        var step = 0
        lateinit var found: View
        AppDriver.waitUntil {
            val lists = all(current().requireView()).filterIsInstance<RecyclerView>().filter { it.id == R.id.recyclerView }
            // the positions list's own row (the pager's page around it holds the same texts)
            val rows = all(current().requireView()).filterIsInstance<RecyclerView>()
                .flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) } }.filter { name in texts(it) }
            if (rows.isEmpty()) lists.forEach { l -> l.adapter?.itemCount?.takeIf { it > 0 }?.let { l.scrollToPosition(step % it) } }
            step++
            rows.lastOrNull()?.takeIf { holds(texts(it)) }?.also { found = it } != null
        }
        return found
    }

    @Test
    fun positionsPerMarketTab() {
        main = AppDriver.logIn()
        // C0001's GAZP on MOEX: 200 at avg 170.5, valued at the stub's price. The app drops a buy-sell row that comes
        // before its position, and the stub sends one again only as the price moves: once the row shows, the market moves.
        position("Gazprom")
        stub.server.movePrice("TQBR:GAZP", synchronized(stub.server.state.lock) { stub.server.state.sec("TQBR", "GAZP")!!.last }.toString())
        position("Gazprom") { t -> t.any { "32 040.00" in it } }
        val inner = find<TabLayout>(current().requireView()) { it.tabCount == 3 }!!
        inner.getTabAt(1)!!.select()
        position("Apple") { t -> t.any { it.contains("$") || it.contains("₽") } }
        inner.getTabAt(0)!!.select()
        position("Gazprom") { t -> t.any { "32 040.00" in it } && t.any { "-2 060.00" in it } }
    }

    @Test
    fun positionDetailsFromInstrumentCard() {
        main = AppDriver.logIn()
        openPosition("Gazprom")
        // C0001's GAZP: bought at 170.5 (its depo row's avg), priced at 160.2 (the market's last)
        waitFor("170.50 ₽", "160.20 ₽")
    }

    /** Taps the position row of [name], then on the instrument card its balance row, which opens the position's details. */
    private fun openPosition(name: String) {
        position(name).performClick()
        AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.instrumentDest }
        // the card's row of C0001's balance opens the position's details
        lateinit var limit: View
        AppDriver.waitUntil {
            val lists = all(main.window.decorView).filterIsInstance<RecyclerView>()
            val rows = lists.flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) }.filter { l.getChildViewHolder(it) is com.dorbero.invest.ui.instrument.InstrumentDepoLimitsHolder } }
            lists.forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            rows.firstOrNull()?.also { limit = it } != null
        }
        limit.performClick()
        AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.positionInfoDest }
    }

    @Test
    fun iisListOfTwoAndDetails() {
        main = AppDriver.logIn("iis", "iis123")
        main.findViewById<View>(R.id.fragment_container).findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        AppDriver.waitUntil { texts(screen()).let { t -> t.any { "C0005" in it } && t.any { "C0006" in it } } }
        all(screen()).filterIsInstance<RecyclerView>().flatMap { l -> (0 until l.childCount).map { l.getChildAt(it) } }
            .last { r -> texts(r).any { "C0005" in it } }.performClick()
        AppDriver.waitUntil { AppDriver.fragments(main.supportFragmentManager).any { it is com.dorbero.invest.ui.portfolio.iis.IisDetailsFragment && it.isVisible } }
    }

    @Test
    fun headerTotalsPeriodCurrencyAndShortcuts() {
        main = AppDriver.logIn()
        // all assets of C0001's three firms (the stub's Portfolio rows) and the P/L of its positions
        waitFor("833 889.00", "За всё время")
        val header = main.findViewById<View>(R.id.fragment_container)
        header.findViewById<View>(R.id.periodText).performClick()
        waitFor("За день")
        // IIS: C0002's money and LKOH
        header.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        waitFor("120 550.00")
        header.findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        waitFor("833 889.00")
        // in dollars: the stub's Portfolio rows valued in USD
        header.findViewById<View>(R.id.symbolButton).performClick()
        waitFor("9 015.01", "$")
        header.findViewById<View>(R.id.ordersButton).performClick()
        AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.activeOrdersFragment }
        main.onBackPressedDispatcher.onBackPressed()
        AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.portfolioFragment }
        header.findViewById<View>(R.id.extraButton).performClick()
        AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.historyTransactionsFragment }
    }

    @Test
    fun infoBannerFromPongAndClosing() {
        main = AppDriver.logIn()
        waitFor("The exchange is closed on 1 January")
        row("The exchange is closed on 1 January").findViewById<View>(R.id.ivClose).performClick()
        AppDriver.waitUntil { "The exchange is closed on 1 January" !in texts(screen()) }
    }

    @Test
    fun marginStatusAndMarginalPositions() {
        main = AppDriver.logIn()
        var status: View? = null
        AppDriver.waitUntil { status = find<View>(current().requireView()) { it.id == R.id.tv_label }; status != null }
        status!!.performClick()
        AppDriver.waitUntil { current() is com.dorbero.invest.ui.portfolio.marginal.MarginalFragment }
        // C0001's MOEX Portfolio row: value 417 187.75, initial margin a quarter of its securities, NPR1 the rest, status 1
        waitFor("417 187.75 ₽", "18 671.94 ₽", "9 335.97 ₽", "398 515.81 ₽", "407 851.78 ₽", "Норма")
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.info)
        AppDriver.waitUntil { current() is com.dorbero.invest.ui.dialog.webView.WebViewInfoFragment && current().view != null }
        val web = (current().requireView() as ViewGroup).getChildAt(0) as android.webkit.WebView
        assertEquals("https://localhost:18443/margin.html", org.robolectric.Shadows.shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun storiesOfAShowcaseIdeaAndItsInstrument() {
        main = AppDriver.logIn()
        // the showcase's one idea with slides (the stub's placement idea 106 on SBER)
        var showcase: RecyclerView? = null
        AppDriver.waitUntil { showcase = find<RecyclerView>(current().requireView()) { it.id == R.id.rv_showcase && it.childCount > 0 }; showcase != null }
        // frames only as the looper's clock moves (else Robolectric runs the slides' 5-second timers out at once)
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        try {
            showcase!!.getChildAt(0).performClick()
            var stories: com.dorbero.invest.ui.portfolio.stories.StoriesDialogFragment? = null
            AppDriver.waitUntil { stories = AppDriver.fragments(main.supportFragmentManager).filterIsInstance<com.dorbero.invest.ui.portfolio.stories.StoriesDialogFragment>().firstOrNull(); stories != null }
            // its two slides from the stub's SlideImages, shown on the pager's current page
            AppDriver.waitUntil { stories!!.viewModel.storiesLiveData.value?.any { it.ideaID == "106" && it.images.size == 2 } == true }
            val pager = stories!!.requireView().findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.pager)
            lateinit var image: View
            AppDriver.waitUntil {
                val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)
                page?.itemView?.findViewById<android.widget.ImageView>(R.id.storiesImage)?.takeIf { it.drawable != null }?.also { image = it } != null
            }
            // a tap in the slide's middle opens the idea's instrument
            val x = image.width / 2f
            listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP).forEach {
                image.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, it, x, 1f, 0))
            }
            AppDriver.waitUntil { main.navController?.currentDestination?.id == R.id.instrumentDest }
            assertEquals("SBER", main.navController!!.currentBackStackEntry!!.arguments!!.getString("scode"))
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun paymentsOfAPositionAndTheirDetail() {
        main = AppDriver.logIn()
        openPosition("Sberbank")
        // the payments item shows once the stub's payment report has reached the app
        AppDriver.waitUntil { main.toolbar?.menu?.findItem(R.id.instrument_payments)?.isVisible == true }
        org.robolectric.Shadows.shadowOf(main).clickMenuItem(R.id.instrument_payments)
        AppDriver.waitUntil { current() is com.dorbero.invest.ui.portfolio.couponsAndDividends.CouponsAndDividendsFragment }
        // C0001's one SBER payment of the stub's report: 3320 on 2025-07-20
        waitFor("Выплата дивидендов • Брокерский счёт", "3 320.00 ₽", "20.07.2025")
        row("Выплата дивидендов • Брокерский счёт").performClick()
        AppDriver.waitUntil { current() is com.dorbero.invest.ui.portfolio.couponsAndDividends.details.CouponsAndDividendsDetailsFragment }
        waitFor("+ 3 320.00 ₽")
        assertTrue(texts(screen()).any { it.startsWith("Dividends") })
    }

    @Test
    fun offerToOpenABrokerageAccount() {
        // the iis user has IIS clients alone: the brokerage page's MOEX tab offers to open an account (below the showcase)
        main = AppDriver.logIn("iis", "iis123")
        val offer = position("Open a brokerage account")
        offer.findViewById<View>(R.id.btnAction).performClick()
        AppDriver.waitUntil { current() is com.dorbero.invest.ui.instrument.OffersFragment && current().view != null }
        val web = all(current().requireView()).filterIsInstance<android.webkit.WebView>().single()
        assertEquals("https://localhost:18443/account_open.html", org.robolectric.Shadows.shadowOf(web).lastLoadedUrl)
        // its button opens the account link (the stub's accountOpenLink) in a VIEW intent
        current().requireView().findViewById<View>(R.id.buttonGo).performClick()
        val opened = org.robolectric.Shadows.shadowOf(main).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW to "https://localhost:18443/account_open.html", opened.action to opened.dataString)
    }
}
