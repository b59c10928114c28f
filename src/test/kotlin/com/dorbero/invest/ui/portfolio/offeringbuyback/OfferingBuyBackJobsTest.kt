/*
 * Drives the whole app under Robolectric against the stub server to tender a held bond in its
 * issuer's buy-back offer. Each test logs in through AppDriver and finds the bond's row on a
 * portfolio page. It walks the offer's screens by tapping buttons and waiting until the expected
 * fragment shows. The stub server's recorded orders are then checked, the tender is followed into
 * the active orders and cancelled, or the server's state lock is held so that the sale's access
 * check runs out of time. The rule gives every test a fresh server, and `main` is set only by
 * `openOffer`.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackconfirm.OfferingBuyBackConfirmFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackinfo.OfferingBuyBackInfoFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorder.OfferingBuyBackOrderFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybacksuccess.OfferingBuyBackSuccessFragment
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrderItem
import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersFragment
import com.dorbero.invest.ui.portfolio.active_orders.recycler.ActiveOrdersAdapter
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail.OfferingBuyBackOrderDetailFragment
import com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackorderdetail.OfferingBuyBackOrderDetailScreenState
import com.dorbero.invest.ui.portfolio.viewpager.PortfolioInnerPagerFragment
import com.dorbero.invest.ui.portfolio.viewpager.recycler.data.InstrumentItem
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServerRule

/** Tendering a held bond in the issuer's buy-back offer, logged in as demo from the program's start. */
@RunWith(RobolectricTestRunner::class)
class OfferingBuyBackJobsTest {
    /**
     * Starts the stub server before each test and closes it after, so each test begins from the
     * server's stored data and not from an earlier test's orders.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Set by openOffer through AppDriver.logIn. Every helper reads it, so openOffer must run
     * before any of them.
     */
    private lateinit var main: NavigationActivity

    /**
     * Read again after every wait, because each tap replaces the shown fragment.
     */
    private fun current() = AppDriver.shown(main)

    /** The portfolio page that shows the bond [scode] with its buy-back button, and its row's position. */
    private fun bondRow(scode: String): Pair<PortfolioInnerPagerFragment, Int>? =
        AppDriver.fragments(main.supportFragmentManager).filterIsInstance<PortfolioInnerPagerFragment>()
            .filter { it.isResumed && it.view != null }.firstNotNullOfOrNull { pager ->
                val concat = pager.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as? ConcatAdapter
                // Both instrument adapters are searched, and only a row for this scode with
                // isRestricted set matches. Its position in the whole list is the item count of
                // every adapter ahead of it in the ConcatAdapter plus its own index: with 3 and 5
                // items ahead and index 2, the position is 10.
                listOfNotNull(pager.instrumentAdapter, pager.secondInstrumentAdapter).firstNotNullOfOrNull { adapter ->
                    val index = adapter.differ.currentList.indexOfFirst { it is InstrumentItem && it.scode == scode && it.isRestricted }
                    // No match, or a recycler whose adapter is not a ConcatAdapter, gives null, so
                    // the next resumed page is tried.
                    if (index < 0 || concat == null) null
                    else pager to concat.adapters.takeWhile { it !== adapter }.sumOf { it.itemCount } + index
                }
            }

    /** Opens the offer of the held bond from its portfolio row. */
    private fun openOffer() {
        main = AppDriver.logIn()
        AppDriver.openTab(main, R.id.nav_portfolio)
        // The page and its lists are made again as data arrives: the row is found and scrolled to until it shows.
        var holder: RecyclerView.ViewHolder? = null
        // Each pass looks the row up afresh. If the row is not bound to a holder yet, it scrolls
        // there and lets the next pass find the holder.
        AppDriver.waitUntil {
            holder = bondRow("RU000A1BND01")?.let { (pager, position) ->
                val recycler = pager.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                recycler.findViewHolderForAdapterPosition(position).also { if (it == null) recycler.scrollToPosition(position) }
            }
            holder != null
        }
        // The wait only returns once holder is non-null, so the assertion cannot fail here.
        holder!!.itemView.findViewById<View>(R.id.goToBuyBack).performClick()
        // The wait also needs the view, because tender() reads requireView on this screen right
        // away.
        AppDriver.waitUntil { current() is OfferingBuyBackInfoFragment && current().view != null }
    }

    /** Tenders the held bond through the offer's screens; the success screen shows. */
    private fun tender() {
        openOffer()
        // The info and order screens both use the id sellButton, so the same lookup taps a
        // different screen's button at each step.
        current().requireView().findViewById<Button>(R.id.sellButton).performClick()
        AppDriver.waitUntil { current() is OfferingBuyBackOrderFragment && current().view != null }
        current().requireView().findViewById<Button>(R.id.sellButton).performClick()
        AppDriver.waitUntil { current() is OfferingBuyBackConfirmFragment && current().view != null }
        current().requireView().findViewById<Button>(R.id.submitButton).performClick()
        AppDriver.waitUntil { current() is OfferingBuyBackSuccessFragment }
    }

    @Test
    fun aHeldBondIsTenderedInTheBuyBackOffer() {
        tender()
        // single() fails on none or on more than one active order for the bond, so a doubled
        // submit fails the test.
        val tender = stub.server.state.orders.single { it.active && it.sec.scode == "RU000A1BND01" }
        // The tender must be a sale made under demo's client code C0001.
        assertTrue(tender.sell)
        assertEquals("C0001", tender.ucode)
    }

    @Test
    fun theTenderIsTrackedInTheActiveOrdersAndCancelled() {
        tender()
        val tender = stub.server.state.orders.single { it.active && it.sec.scode == "RU000A1BND01" }
        // Done leads back to the portfolio, whose header's orders button opens the active orders.
        current().requireView().findViewById<View>(R.id.title).performClick()
        // Leaving the success screen is awaited first, so the orders button below is looked up on
        // the portfolio.
        AppDriver.waitUntil { current() !is OfferingBuyBackSuccessFragment }
        // The header's orders button acts once the portfolio knows its tab: tapped again until the list shows.
        AppDriver.waitUntil {
            // It taps only while the active orders are not showing, so once they open no further
            // tap can move the app away.
            if (current() !is ActiveOrdersFragment) main.findViewById<View>(R.id.ordersButton).performClick()
            current() is ActiveOrdersFragment && current().view != null
        }
        val list = current().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The index is worked out again on every call, because the list's contents change as order
        // data arrives.
        fun position() = (list.adapter as ActiveOrdersAdapter).differ.currentList
            .indexOfFirst { it is ActiveOrderItem && it.orderNumber == tender.number }
        // The same scroll-until-bound wait as in openOffer, keyed by the tender's order number.
        AppDriver.waitUntil { position() >= 0 && list.findViewHolderForAdapterPosition(position()).also { if (it == null) list.scrollToPosition(position()) } != null }
        list.findViewHolderForAdapterPosition(position())!!.itemView.performClick()
        AppDriver.waitUntil { current() is OfferingBuyBackOrderDetailFragment && current().view != null }
        // The view is held so that the cancel and confirm lookups stay on this detail screen even
        // if current() changes.
        val detail = current().requireView()
        detail.findViewById<Button>(R.id.cancelButton).performClick()
        // The cancel tap shows actionButton, and it is tapped only once it is shown.
        AppDriver.waitUntil { detail.findViewById<Button>(R.id.actionButton).isShown }
        detail.findViewById<Button>(R.id.actionButton).performClick()
        // The server's order record is awaited first, then the screen's own state, so the test
        // checks both the server and the UI.
        AppDriver.waitUntil { !tender.active }
        AppDriver.waitUntil { (current() as OfferingBuyBackOrderDetailFragment).viewModel.screenState == OfferingBuyBackOrderDetailScreenState.Cancelled }
    }

    @Test
    fun aSaleWhoseTradingAccessIsNotConfirmedCanBeTriedAgain() {
        openOffer()
        val sell = current().requireView().findViewById<Button>(R.id.sellButton)
        // The server holds its answer past the app's minute, which then takes access as denied.
        synchronized(stub.server.state.lock) {
            // The lock is held through the whole block, so the server cannot answer until the
            // check below has timed out.
            sell.performClick()
            assertFalse(sell.isEnabled)
            // The main looper's clock moves 61 s, one second past the app's minute, without real
            // waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            AppDriver.waitUntil { sell.isEnabled }
        }
        // A failed check leaves the app on the info screen, with the button enabled again for a
        // new try.
        assertTrue(current() is OfferingBuyBackInfoFragment)
    }
}
