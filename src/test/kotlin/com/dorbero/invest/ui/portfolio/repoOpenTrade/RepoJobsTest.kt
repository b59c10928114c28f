package com.dorbero.invest.ui.portfolio.repoOpenTrade

import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment
import com.dorbero.invest.ui.instrument.InstrumentFragment
import com.dorbero.invest.ui.market.quotesadapters.QuotesBaseAdapter
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment
import com.dorbero.invest.ui.portfolio.history.recycler.adapter.CommonHistoryAdapter
import com.dorbero.invest.ui.portfolio.repoOpenTrade.details.RepoOpenTradeDetailFragment
import com.solnerix.gpbkmmcore.services.operationHistory.HistoryItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule

/** The open REPO trades, logged in as demo from the program's start. */
@RunWith(RobolectricTestRunner::class)
class RepoJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private lateinit var main: NavigationActivity

    private fun current() = AppDriver.shown(main)

    @Test
    fun theRepoCardsOpenTradeRowListsItsTradesAndOpensATradesDetail() {
        main = AppDriver.logIn()
        // The market's REPO with the CCP page, its SBER row.
        val market = AppDriver.openMarket(main, 3)
        var page: QuotesBaseFragment<*>? = null
        fun codes() = (page!!.binding!!.recyclerView.adapter as QuotesBaseAdapter).differ.currentList.map { it.classCode + ":" + it.secCode }
        AppDriver.waitUntil {
            page = market.childFragmentManager.findFragmentByTag("f3") as? QuotesBaseFragment<*>
            page?.view != null && "EQRP:SBER" in codes()
        }
        AppDriver.tapRow(page!!.binding!!.recyclerView, codes().indexOf("EQRP:SBER"))
        AppDriver.waitUntil { (current() as? InstrumentFragment)?.view != null }
        val card = current() as InstrumentFragment
        // The card's details page shows demo's open REPO on SBER as one row of its account.
        AppDriver.waitUntil { card.childFragmentManager.fragments.any { it is InstrumentDetailsFragment && it.view != null } }
        val details = card.childFragmentManager.fragments.first { it is InstrumentDetailsFragment } as InstrumentDetailsFragment
        AppDriver.waitUntil { details.negTradeAdapter.differ.currentList.isNotEmpty() }
        assertEquals("C0001", details.negTradeAdapter.differ.currentList.single().uCode)
        AppDriver.tapRow(details.binding!!.recyclerViewLimits, 0)

        AppDriver.waitUntil { (current() as? RepoOpenTradesFragment)?.view != null }
        val trades = current() as RepoOpenTradesFragment
        val list = trades.binding!!.recyclerView
        fun rows() = (list.adapter as CommonHistoryAdapter).currentList
        AppDriver.waitUntil { rows().any { it is HistoryItem.Single && it.uniqueKey == 4400001L } }
        // Its sum is the REPO's amount today (the stub's trade of today): 100 lots of 10 SBER at 250.
        assertEquals("250 000.00 ₽", rows().first { it.uniqueKey == 4400001L }.rightTitle)
        AppDriver.tapRow(list, rows().indexOfFirst { it is HistoryItem.Single && it.uniqueKey == 4400001L })

        AppDriver.waitUntil { (current() as? RepoOpenTradeDetailFragment)?.binding?.riza?.text?.isNotEmpty() == true }
        val detail = current() as RepoOpenTradeDetailFragment
        val trade = detail.viewModel.negTradeLiveData.value!!
        assertEquals(listOf("EQRP", "SBER", 100L), listOf(trade.classCode, trade.secCode, trade.qty))
        // The return value is the list's sum of the trade; the first leg is qty x lot x price (100 x 10 x 250).
        assertEquals("250 000.00 SUR", detail.binding!!.riza.text.toString())
        assertEquals("250 000.00 SUR", detail.binding!!.assecment.text.toString())
    }
}
