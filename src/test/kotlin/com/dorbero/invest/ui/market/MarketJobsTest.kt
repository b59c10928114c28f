/*
 * Robolectric tests of the market tab: its category pages, sorting, filtering, search with
 * history, the instrument card's pages, favourites across a restart, and public offerings. Each
 * test logs in against the stub server that StubServerRule starts, then moves through the app with
 * AppDriver. Lists are checked through each adapter's differ list, not through the views, so rows
 * that are off screen count too. The helpers all read the main field, which only the login sets,
 * so each test logs in first. Most checks go through waitFor, which waits and then asserts, so a
 * timeout still reports the expected and the actual value.
 */
package com.dorbero.invest.ui.market

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorbero.invest.App
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.instrument.GraphPeriod
import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment
import com.dorbero.invest.ui.instrument.InstrumentFragment
import com.dorbero.invest.ui.instrument.PublicOfferingFragment
import com.dorbero.invest.ui.instrument.graph.GraphModel
import com.dorbero.invest.ui.instrument.quotes.QuotesFragment
import com.dorbero.invest.ui.instrument.quotes.QuotesItem
import com.dorbero.invest.ui.market.quotesadapters.QuotesBaseAdapter
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment
import com.dorbero.invest.ui.market.quotesViewModels.QuotesPosition
import com.dorbero.invest.ui.market.search.MarketSearchAdapter
import com.dorbero.invest.ui.market.search.MarketSearchFragment
import com.dorbero.invest.ui.neworder.NewOrderGeneralFragment
import com.dorbero.invest.ui.neworder.NewOrderGeneralFragmentArgs
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.pdf.PdfFragment
import com.dorbero.invest.ui.pdf.PdfFragmentArgs
import com.dorbero.invest.ui.search.BaseSearchHistoryAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.StubServerRule
import stubs.jo

/** The market jobs and the rules of the market lists, logged in as demo from the program's start. */
@RunWith(RobolectricTestRunner::class)
class MarketJobsTest {
    /**
     * Each test gets its own stub server and state, so changes a test makes to prices, money or
     * favourites stay in that test.
     */
    @get:Rule
    val stub = StubServerRule()

    private lateinit var main: NavigationActivity

    private fun current() = AppDriver.shown(main)

    /** Waits up to [seconds] for [actual] to give [expected], then compares them. */
    private fun <T> waitFor(expected: T, seconds: Long = 60, actual: () -> T) {
        // A wait that times out is caught here, so the assertEquals below reports the value that
        // was actually reached instead of a bare timeout.
        try {
            AppDriver.waitUntil(seconds) { actual() == expected }
        } catch (e: AssertionError) {
        }
        assertEquals(expected, actual())
    }

    /** Waits for the screen a tap led to. */
    private inline fun <reified F : Fragment> waitForScreen(): F {
        // The shown fragment can change while navigation settles, so the wait holds out for one of
        // type F whose view exists.
        AppDriver.waitUntil { (current() as? F)?.view != null }
        return current() as F
    }

    /**
     * Collects every descendant, hidden ones too, with each group listed after its children.
     */
    private fun allViews(root: View): List<View> =
        if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } + root else listOf(root)

    private inline fun <reified V : View> views(root: View): List<V> = allViews(root).filterIsInstance<V>()

    /** The list page the market tab shows now. */
    private fun shownPage(market: MarketFragment): QuotesBaseFragment<*> {
        // binding is non-null only while the market view exists, so this is called after
        // openMarket.
        val pager = market.binding!!.pager
        var page: QuotesBaseFragment<*>? = null
        AppDriver.waitUntil {
            // ViewPager2's fragment adapter tags its pages "f" plus the item id, which with the
            // default ids is the position. The loop retries until the page has been made and has
            // its view.
            page = market.childFragmentManager.findFragmentByTag("f" + pager.currentItem) as? QuotesBaseFragment<*>
            page?.view != null
        }
        return page!!
    }

    /**
     * The differ's current list is the data as submitted, so it includes rows that are not laid
     * out.
     */
    private fun rows(page: QuotesBaseFragment<*>): List<QuotesPosition> =
        (page.binding!!.recyclerView.adapter as QuotesBaseAdapter).differ.currentList

    /**
     * Codes take the form "class:security", for example "TQBR:SBER".
     */
    private fun codes(page: QuotesBaseFragment<*>) = rows(page).map { it.classCode + ":" + it.secCode }

    /** Taps the row of [code] ("class:security") on the list page [position] and returns the instrument card. */
    private fun openInstrument(position: Int, code: String): InstrumentFragment {
        val page = shownPage(AppDriver.openMarket(main, position))
        AppDriver.waitUntil { code in codes(page) }
        val list = page.binding!!.recyclerView
        // The codes come from the same list the adapter shows, so this index is the adapter
        // position that tapRow needs.
        val index = codes(page).indexOf(code)
        AppDriver.tapRow(list, index)
        return waitForScreen()
    }

    /** The card's page of class [F], once the card's pager has made it. */
    private inline fun <reified F : Fragment> cardPage(card: InstrumentFragment, position: Int): F {
        // Setting currentItem only asks the pager to change page; the page fragment is made later,
        // hence the wait below.
        card.binding!!.viewPagerInstrument.currentItem = position
        AppDriver.waitUntil { card.childFragmentManager.fragments.any { it is F && it.view != null } }
        return card.childFragmentManager.fragments.first { it is F && it.view != null } as F
    }

    @Test
    fun browseByCategory() {
        main = AppDriver.logIn()
        // The price is moved before the list opens, so the EUR row shows 110 against the day
        // before's 100.
        stub.server.movePrice("CETS:EUR_RUB__TOM", "110")
        val market = AppDriver.openMarket(main, 0)
        val tabs = market.binding!!.tabs
        // The REPO with the CCP tab comes in once the classes say it is there.
        waitFor(7) { tabs.tabCount }
        // One set for each pager page in tab order. These are sets because the order within a page
        // is checked only in sortShares.
        val expected = listOf(
            setOf("TQBR:SBER", "TQBR:GAZP", "SPBXM:AAPL"),
            setOf("TQOB:SU26238RMFS4"),
            setOf("CETS:USD000UTSTOM", "CETS:EUR_RUB__TOM", "CETS:CNYRUB_TOM"),
            setOf("EQRP:SBER", "EQRP:GAZP"),
            setOf("PSOB:RU000A10NEW1", "PSAU:RU000A10OFF2"),
            setOf("TQTF:TMOS"),
            setOf("INDX:IMOEX"),
        )
        expected.forEachIndexed { position, codes ->
            market.binding!!.pager.currentItem = position
            val page = shownPage(market)
            waitFor(codes) { codes(page).toSet() }
        }
        // A currency's change loses only its trailing zeros: USD at 92.5 against 92.1 the day before reads 0.4.
        market.binding!!.pager.currentItem = 2
        waitFor("0.4") { rows(shownPage(market)).firstOrNull { it.secCode == "USD000UTSTOM" }?.offer }
        // Its percent is of the day before's price: EUR at 110 against 100 is up by 10%.
        waitFor("10.00") { rows(shownPage(market)).firstOrNull { it.secCode == "EUR_RUB__TOM" }?.close }
        // Index 3 is the tab that comes in with the classes; its title is checked exactly as the
        // app sets it.
        assertEquals("РЕПО с ЦК", tabs.getTabAt(3)!!.text)
    }

    @Test
    fun sortShares() {
        main = AppDriver.logIn()
        val page = shownPage(AppDriver.openMarket(main, 0))
        // Favourites first (SBER, GAZP), then by the day's change.
        waitFor(listOf("TQBR:SBER", "TQBR:GAZP", "SPBXM:AAPL")) { codes(page) }
        // The sort header opens a sheet dialog, which is taken as the latest dialog.
        page.binding!!.sortHeader.root.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.nameSortButton).performClick()
        // The name sort drops the favourites-first order, giving AAPL, GAZP, SBER.
        waitFor(listOf("SPBXM:AAPL", "TQBR:GAZP", "TQBR:SBER")) { codes(page) }
        // Choosing a sort also closes the sheet.
        assertTrue(!sheet.isShowing)
        page.binding!!.sortHeader.root.performClick()
        // This sort is ascending by the day's change, so the fall comes first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.changesMinSortButton).performClick()
        // GAZP -0.5 %, AAPL +0.71 %, SBER +1.01 %.
        waitFor(listOf("TQBR:GAZP", "SPBXM:AAPL", "TQBR:SBER")) { codes(page) }
    }

    @Test
    fun filterShares() {
        main = AppDriver.logIn()
        val page = shownPage(AppDriver.openMarket(main, 0))
        // Before any filter is applied, all three shares are listed.
        waitFor(3) { codes(page).size }
        // Opens the filter sheet, checks exactly the given boxes, clears the rest, and dismisses
        // it; the test relies on the dismissal to apply the filter.
        fun filter(vararg boxes: Int) {
            page.binding!!.filterButton.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            listOf(R.id.moexBox, R.id.spbexBox, R.id.usdBox).forEach { sheet.findViewById<CheckBox>(it).isChecked = it in boxes }
            sheet.dismiss()
        }
        filter(R.id.usdBox)
        waitFor(listOf("SPBXM:AAPL")) { codes(page) }
        filter(R.id.moexBox)
        // With only the MOEX box checked, the two TQBR shares remain.
        waitFor(setOf("TQBR:SBER", "TQBR:GAZP")) { codes(page).toSet() }
        filter(R.id.moexBox, R.id.spbexBox)
        // With both exchanges checked, the list is back to three shares.
        waitFor(3) { codes(page).size }
    }

    @Test
    fun searchWithHistory() {
        main = AppDriver.logIn()
        AppDriver.openMarket(main, 0)
        // The toolbar's search item opens the market search screen.
        shadowOf(main).clickMenuItem(R.id.market_search)
        val search = waitForScreen<MarketSearchFragment>()
        // The search field sits in the toolbar, outside the fragment, so it is found from the
        // window's decor view.
        val field = views<SearchView>(main.window.decorView).first()
        field.setQuery("sber", true)
        val list = search.binding!!.recyclerView
        // Only the search's own QuotesItem rows count. The header or other items of the list are
        // skipped, and the instrument card's QuotesItem is a different type.
        fun found() = ((list.adapter as? MarketSearchAdapter)?.differ?.currentList ?: emptyList())
            .filterIsInstance<com.dorbero.invest.ui.market.search.QuotesItem>().map { it.position.classCode + ":" + it.position.secCode }
        AppDriver.waitUntil { "TQBR:SBER" in found() }
        // The index is taken over the whole list, non-quote items included, so it matches the
        // adapter position.
        val index = (list.adapter as MarketSearchAdapter).differ.currentList
            .indexOfFirst { it is com.dorbero.invest.ui.market.search.QuotesItem && it.position.secCode == "SBER" && it.position.classCode == "TQBR" }
        AppDriver.tapRow(list, index)
        val card = waitForScreen<InstrumentFragment>()
        assertEquals("SBER", card.viewModel.secCode)
        // Popping the back stack returns from the card to the search screen, which may have been
        // made again, so it is looked up anew.
        main.navController!!.popBackStack()
        val again = waitForScreen<MarketSearchFragment>()
        // Clearing the query without submitting it makes the list switch to the history adapter.
        views<SearchView>(main.window.decorView).first().setQuery("", false)
        val history = again.binding!!.recyclerView
        AppDriver.waitUntil { history.adapter is BaseSearchHistoryAdapter }
        // The history holds just the one query that was submitted.
        assertEquals(listOf("sber"), (history.adapter as BaseSearchHistoryAdapter).differ.currentList)
    }

    @Test
    fun instrumentCard() {
        main = AppDriver.logIn()
        val card = openInstrument(0, "TQBR:SBER")
        val details = cardPage<InstrumentDetailsFragment>(card, 0)
        val binding = details.binding!!
        // The price text is reduced to digits and the dot, with non-breaking spaces dropped, and
        // only its first six characters are compared, so grouping and the currency sign don't
        // matter.
        waitFor("250.50") { binding.textViewPrice.text.toString().replace("\u00a0", "").filter { it.isDigit() || it == '.' }.take(6) }
        // The market moves: the quotes that come enable buying; then the price is back where it was.
        AppDriver.waitWithQuotes(stub.server, "TQBR:SBER", "250.6", "250.61") { binding.firstActionButton.isEnabled }
        // The price goes back to 250.5 so the later checks see the same book and price as before.
        stub.server.movePrice("TQBR:SBER", "250.5")
        // The chart: candles of the period chosen.
        binding.btnInstrumentChartPeriodHalfHour.performClick()
        // The wait holds until the view model reports Week as its period and the graph model has
        // items.
        AppDriver.waitUntil { details.viewModel.graphPeriod == GraphPeriod.Week &&
            (details.viewModel.instrumentData.graphData.value as? GraphModel)?.items?.isNotEmpty() == true }
        // The order book: ten offers and ten bids of the stub's book.
        val book = cardPage<QuotesFragment>(card, 1)
        val lines = book.binding!!.recyclerView
        // The adapter count alone could be reached before the book data arrives, so the wait also
        // needs the line at longPrice 25049 in the view model's quotes.
        AppDriver.waitUntil { (lines.adapter?.itemCount ?: 0) > 0 && details.viewModel.quotesItemsLive.value!!.any { it.longPrice == 25049L } }
        val items = details.viewModel.quotesItemsLive.value!!
        assertEquals(20, lines.adapter!!.itemCount)
        // b is read on the lower line and s on the upper one, each 150 in the stub's book.
        assertEquals(150L, items.first { it.longPrice == 25049L }.b)
        assertEquals(150L, items.first { it.longPrice == 25051L }.s)
        // The info page: the share's face value and unit of the stub's data.
        val info = cardPage<com.dorbero.invest.ui.instrument.InfoFragment>(card, 2)
        waitFor("3 ₽") { info.binding!!.textViewFaceValue.text.toString() }
        // Buy: the new-order screen for the instrument, from the details page (the pager may have made it anew).
        val again = cardPage<InstrumentDetailsFragment>(card, 0).binding!!
        AppDriver.waitWithQuotes(stub.server, "TQBR:SBER", "250.6", "250.61") { again.firstActionButton.isEnabled }
        again.firstActionButton.performClick()
        val order = NewOrderGeneralFragmentArgs.fromBundle(waitForScreen<NewOrderGeneralFragment>().requireArguments())
        assertEquals(listOf("TQBR", "SBER", NewOrderOperation.BUY), listOf(order.ccode, order.scode, order.operation))
    }

    @Test
    fun favouriteKeptAfterRestart() {
        main = AppDriver.logIn()
        openInstrument(0, "SPBXM:AAPL")
        // The favourite checkbox is looked for in the whole window, since it is not on a card
        // page.
        AppDriver.waitUntil { views<CheckBox>(main.window.decorView).any { it.id == R.id.checkboxFavorite } }
        val favourite = views<CheckBox>(main.window.decorView).first { it.id == R.id.checkboxFavorite }
        assertTrue(!favourite.isChecked)
        favourite.performClick()
        // The wait lasts until the server's stored profile names AAPL, so the restart below only
        // happens after the favourite has been saved.
        AppDriver.waitUntil { stub.server.state.users["demo"]!!.profileOriginal.contains("AAPL") }
        // The app starts again from its launcher: the favourite comes back from the server's profile.
        stopKoin()
        (RuntimeEnvironment.getApplication() as App).onCreate()
        // After Koin is stopped and the application is created again, the login starts from a
        // fresh app, so the flag can only come from the server.
        main = AppDriver.logIn()
        val page = shownPage(AppDriver.openMarket(main, 0))
        AppDriver.waitUntil { rows(page).any { it.secCode == "AAPL" } }
        assertTrue(rows(page).first { it.secCode == "AAPL" }.isFavorite)
    }

    @Test
    fun aFavouriteOfferingIsMarkedInThePlacementList() {
        // The offering is among the user's favourites on the server.
        stub.server.state.users["demo"]!!.apply { favorites += jo("classcode" to "PSAU", "seccode" to "RU000A10OFF2") }
        main = AppDriver.logIn()
        val page = shownPage(AppDriver.openMarket(main, 4))
        AppDriver.waitUntil { rows(page).any { it.secCode == "RU000A10OFF2" && it.isFavorite } }
        val list = page.binding!!.recyclerView
        val index = codes(page).indexOf("PSAU:RU000A10OFF2")
        // The row may be off screen, and a view holder exists only once it has been laid out, so
        // the list scrolls to the row and then waits.
        list.scrollToPosition(index)
        AppDriver.waitUntil { list.findViewHolderForAdapterPosition(index) != null }
        // The favourite mark on the row's view is shown, not just the flag in the data.
        assertTrue(list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.imageViewIsFavorite).isShown)
    }

    @Test
    fun publicOfferingAndItsPdf() {
        main = AppDriver.logIn()
        val card = openInstrument(4, "PSAU:RU000A10OFF2")
        val offering = cardPage<PublicOfferingFragment>(card, 0)
        val binding = offering.binding!!
        // The offering's price range as the stub's terms give it (minOfferingPrice 99, maxOfferingPrice 101).
        AppDriver.waitUntil { binding.textViewPriceValue.text.isNotEmpty() }
        // The range is given as percentages with two decimals, joined by a hyphen.
        assertEquals("99.00-101.00%", binding.textViewPriceValue.text.toString())
        // The documents link is enabled only once the offering's data is there, so it is waited
        // for before the tap.
        AppDriver.waitUntil { binding.textViewDocuments.isEnabled }
        binding.textViewDocuments.performClick()
        val pdf = waitForScreen<PdfFragment>()
        val file = PdfFragmentArgs.fromBundle(pdf.requireArguments()).file
        // The first four bytes of the file handed to the PDF screen must be the PDF signature
        // "%PDF".
        assertEquals("%PDF", file.readBytes().copyOf(4).toString(Charsets.US_ASCII))
    }

    @Test
    fun takePartInPlacement() {
        main = AppDriver.logIn()
        val card = openInstrument(4, "PSOB:RU000A10NEW1")
        // For this placement the card's first page is the info page, which carries the buy button.
        val info = cardPage<com.dorbero.invest.ui.instrument.InfoFragment>(card, 0)
        val buy = info.binding!!.buyButton
        AppDriver.waitUntil { buy.isEnabled && buy.isShown }
        buy.performClick()
        val order = NewOrderGeneralFragmentArgs.fromBundle(waitForScreen<NewOrderGeneralFragment>().requireArguments())
        // Taking part opens the general order screen with isPlacement set, not a normal buy.
        assertEquals(listOf("PSOB", "RU000A10NEW1", true), listOf(order.ccode, order.scode, order.isPlacement))
    }
}
