/*
 * Tests the ideas tab under the home navigation item. It lists ideas and stores them, opens an
 * idea's instrument, and shows the notice for clients who are not qualified. It also opens idea
 * details with a PDF review, and searches ideas. Screens opens the tabs, finds rows by their text
 * and returns the shown fragment. Results are read back through services resolved from Koin: the
 * database service for stored ideas and MarketStreamService for quote params.
 */
package com.dorbero.invest.ui.ideas

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.ideas.details.IdeaDetailsFragment
import com.dorbero.invest.ui.ideas.search.IdeaSearchFragment
import com.dorbero.invest.ui.instrument.InstrumentFragment
import com.dorbero.invest.ui.pdf.PdfFragment
import com.solnerix.gpbkmmcore.services.databaseservice.IGPBDatabaseService
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.StubServerRule
import unnamed.MarketStreamService

@RunWith(RobolectricTestRunner::class)
class IdeasJobsTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theIdeasTabListsTheIdeasKeepsThemAndOpensAnIdeasInstrument() {
        val main = AppDriver.logIn()
        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        // The row is found by the idea's title, and its inner list holds the instruments that the
        // idea names.
        val row = Screens.row(Screens.list(ideas), "Sberbank: strong results")
        // The idea came with AskInvestIdeas' answer and is kept in the GPB-spec database.
        val database = get<IGPBDatabaseService>(IGPBDatabaseService::class.java)
        // Idea 101 must appear among the stored ideas, and the !! fails the wait if the storage is
        // null.
        AppDriver.waitUntil { database.ideasStorage!!.getAll().any { it.ideaID == "101" } }

        // Clicking the instrument row inside the idea is what opens InstrumentFragment.
        Screens.row(Screens.innerList(row), "Sberbank").performClick()
        val instrument = Screens.shown(main, InstrumentFragment::class.java)
        // The instrument screen receives the instrument's code in its scode argument.
        assertEquals("SBER", instrument.requireArguments().getString("scode"))
    }

    @Test
    fun aClientWhoIsNotQualifiedGetsTheNoticeInsteadOfAComplexProduct() {
        // C0003 is not a qualified investor; GAZP's complexproduct is "0". The app learns the param
        // from the market lists' quotes, so the user looks at the shares first.
        val main = AppDriver.logIn("sms", "sms123", "123456")
        AppDriver.openTab(main, R.id.nav_globe_arrow)
        val stream = get<MarketStreamService>(MarketStreamService::class.java)
        // The test waits until the stream holds "0" for this share on TQBR, so the check made when
        // the idea's instrument is clicked can read the param.
        AppDriver.waitUntil { stream.getParam("TQBR", "GAZP", "complexproduct") == "0" }

        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        val row = Screens.row(Screens.list(ideas), "Gazprom: for qualified investors")
        Screens.row(Screens.innerList(row), "Gazprom").performClick()
        // The click shows a dialog instead of navigating, and the current fragment stays
        // IdeasFragment.
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals("Available to qualified investors only", message.text.toString())
        assertTrue(AppDriver.currentFragment(main) is IdeasFragment)
    }

    @Test
    fun anIdeaOpensWithItsTextAndItsReviewAsPdf() {
        val main = AppDriver.logIn()
        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        Screens.row(Screens.list(ideas), "Sberbank: strong results").performClick()
        val details = Screens.shown(main, IdeaDetailsFragment::class.java)
        Screens.waitForText(details.requireView(), "Record profit and high dividends")

        val pdfButton = details.requireView().findViewById<View>(R.id.pdfLoadButton)
        // The test waits until a click listener is attached before it clicks the button.
        AppDriver.waitUntil { pdfButton.hasOnClickListeners() }
        pdfButton.performClick()
        val pdf = Screens.shown(main, PdfFragment::class.java)
        // The PDF reaches PdfFragment as a File in its file argument, and the name prefix
        // review_101 ties it to idea 101.
        val file = pdf.requireArguments().getSerializable("file") as File
        assertTrue(file.name.startsWith("review_101"))
        // The first four bytes must be the PDF header, so the saved file holds PDF data.
        assertEquals("%PDF", file.readBytes().copyOf(4).decodeToString())
    }

    @Test
    fun searchingIdeasShowsTheMatchesOrTheEmptyState() {
        val main = AppDriver.logIn()
        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        // The result is unused; the row only has to be found before the search screen is opened.
        Screens.row(Screens.list(ideas), "Sberbank: strong results")
        // Nothing in the app leads to the idea search (the ideas screen's one menu item goes to a
        // qualification screen that the app lacks), so the test opens its destination.
        ideas.findNavController().navigate(R.id.ideaSearchDest)
        val search = Screens.shown(main, IdeaSearchFragment::class.java)
        // This is the empty-state group, whose visibility is checked after each query.
        val empty = search.requireView().findViewById<View>(R.id.groupSerchEmpty)

        Screens.search(main, "dividends")
        Screens.row(Screens.list(search), "Sberbank: strong results")
        // A matching query lists the idea and keeps the empty state gone.
        assertEquals(View.GONE, empty.visibility)

        Screens.search(main, "no such idea")
        // A query with no match must show the empty state and leave zero items in the adapter, and
        // both conditions are polled together.
        AppDriver.waitUntil { empty.visibility == View.VISIBLE && Screens.list(search).adapter!!.itemCount == 0 }
    }
}
