package com.dorbero.invest.ui.portfolio.history

import android.view.View
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.portfolio.history.details.HistoryTransactionsDetailFragment
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryAdapter
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule

/** The history of operations (B7), logged in as demo from the program's start. */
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
        val list = screen.binding!!.recycler
        val position = rows(screen).indexOfFirst { it is HistoryItem.Single && it.scode == "SBER" }
        list.scrollToPosition(position)
        AppDriver.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        AppDriver.waitUntil { current() is HistoryTransactionsDetailFragment }
    }
}
