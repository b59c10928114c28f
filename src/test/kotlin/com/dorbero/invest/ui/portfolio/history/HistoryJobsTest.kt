package com.dorbero.invest.ui.portfolio.history

import android.view.View
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.dialog.calendar.adapters.QCalendarAdapter
import com.dorbero.invest.ui.dialog.calendar.enities.QCalendarItems
import com.dorbero.invest.ui.portfolio.history.historyCalendar.HistoryCalendarDialogFragment
import com.dorbero.invest.ui.portfolio.history.details.HistoryTransactionsDetailFragment
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryAdapter
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule
import java.util.Calendar

/** The history of operations, logged in as demo from the program's start. */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var main: NavigationActivity

    private fun current() = AppDriver.shown(main)

    /** Logs in, opens the portfolio tab and taps the header's history button. */
    private fun openHistory(): HistoryTransactionsFragment {
        main = AppDriver.logIn()
        AppDriver.openTab(main, R.id.nav_portfolio)
        main.findViewById<View>(R.id.extraButton).performClick()
        AppDriver.waitUntil { current() is HistoryTransactionsFragment }
        return current() as HistoryTransactionsFragment
    }

    private fun rows(screen: HistoryTransactionsFragment): List<HistoryItem> =
        (screen.binding!!.recycler.adapter as CommonHistoryAdapter).currentList

    @Test
    fun todaysTradeStandsInTheHistoryAndOpensItsDetail() {
        val screen = openHistory()
        // The price falls under demo's resting buy of SBER at 240, which the server then fills.
        stub.server.movePrice("TQBR:SBER", "239")
        AppDriver.waitUntil { rows(screen).any { it is HistoryItem.Single && it.scode == "SBER" } }
        // Its sum is the stub's fill: 2 lots of 10 at the offer of 239.01.
        assertEquals("4 780.20 ₽", rows(screen).first { it is HistoryItem.Single && it.scode == "SBER" }.rightTitle)
        val list = screen.binding!!.recycler
        val position = rows(screen).indexOfFirst { it is HistoryItem.Single && it.scode == "SBER" }
        AppDriver.tapRow(list, position)
        AppDriver.waitUntil { current() is HistoryTransactionsDetailFragment }
    }

    @Test
    fun aPeriodChosenInTheCalendarShowsItsTradesFromTheReports() {
        val screen = openHistory()
        screen.binding!!.content.dateText.performClick()
        AppDriver.waitUntil { screen.childFragmentManager.fragments.any { it is HistoryCalendarDialogFragment && it.view != null } }
        val calendar = screen.childFragmentManager.fragments.first { it is HistoryCalendarDialogFragment } as HistoryCalendarDialogFragment
        calendar.binding!!.clearButton.performClick()
        // December 2025 (the stub's past trades): its days stand two list items (days, title) a month back from today's.
        val now = Calendar.getInstance()
        val index = 2 * (now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) - (2025 * 12 + Calendar.DECEMBER))
        val days = calendar.binding!!.daysList
        fun tapDay(date: Long) {
            AppDriver.waitUntil { (days.adapter as? QCalendarAdapter)?.currentList?.size ?: 0 > index }
            val cell = ((days.adapter as QCalendarAdapter).currentList[index] as QCalendarItems.Days).days.first { it.dateLong == date }.cellId
            // The list is laid out again as the choice changes it: scrolled to the month until its row is made.
            AppDriver.waitUntil { days.scrollToPosition(index); days.findViewHolderForAdapterPosition(index) != null }
            days.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(cell).performClick()
        }
        tapDay(20251201)
        tapDay(20251231)
        calendar.binding!!.backButton.performClick()
        // The reports of the period: demo's three December trades, by day, newest first; November's stays out.
        AppDriver.waitUntil { rows(screen).count { it is HistoryItem.Single } == 3 }
        assertEquals(listOf(6000003L, 6000002L, 6000001L), rows(screen).filterIsInstance<HistoryItem.Single>().map { it.uniqueKey })
        assertEquals(listOf(20251220, 20251210, 20251201), rows(screen).filterIsInstance<HistoryItem.Date>().map { it.value })
        // The instruction report's payment of the period: the stub's coupon of 212.40 on 2025-12-10.
        AppDriver.waitUntil { rows(screen).any { it is HistoryItem.InstructionsItem } }
        assertEquals("+ 212.40 ₽", rows(screen).single { it is HistoryItem.InstructionsItem }.rightTitle)
    }
}
