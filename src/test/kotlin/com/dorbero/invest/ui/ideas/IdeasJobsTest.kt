package com.dorbero.invest.ui.ideas

import android.view.View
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
import stubs.StubServerRule

@RunWith(RobolectricTestRunner::class)
class IdeasJobsTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theIdeasTabListsTheIdeasKeepsThemAndOpensAnIdeasInstrument() {
        val main = AppDriver.logIn()
        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        val row = Screens.row(Screens.list(ideas), "Sberbank: strong results")
        // The idea came with AskInvestIdeas' answer and is kept in the GPB-spec database.
        val database = get<IGPBDatabaseService>(IGPBDatabaseService::class.java)
        AppDriver.waitUntil { database.ideasStorage!!.getAll().any { it.ideaID == "101" } }

        Screens.row(Screens.innerList(row), "Sberbank").performClick()
        val instrument = Screens.shown(main, InstrumentFragment::class.java)
        assertEquals("SBER", instrument.requireArguments().getString("scode"))
    }

    @Test
    fun anIdeaOpensWithItsTextAndItsReviewAsPdf() {
        val main = AppDriver.logIn()
        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        Screens.row(Screens.list(ideas), "Sberbank: strong results").performClick()
        val details = Screens.shown(main, IdeaDetailsFragment::class.java)
        Screens.waitForText(details.requireView(), "Record profit and high dividends")

        val pdfButton = details.requireView().findViewById<View>(R.id.pdfLoadButton)
        AppDriver.waitUntil { pdfButton.hasOnClickListeners() }
        pdfButton.performClick()
        val pdf = Screens.shown(main, PdfFragment::class.java)
        val file = pdf.requireArguments().getSerializable("file") as File
        assertTrue(file.name.startsWith("review_101"))
        assertEquals("%PDF", file.readBytes().copyOf(4).decodeToString())
    }

    @Test
    fun searchingIdeasShowsTheMatchesOrTheEmptyState() {
        val main = AppDriver.logIn()
        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        Screens.row(Screens.list(ideas), "Sberbank: strong results")
        // Nothing in the app leads to the idea search (the ideas screen's one menu item goes to a
        // qualification screen that the app lacks), so the test opens its destination.
        ideas.findNavController().navigate(R.id.ideaSearchDest)
        val search = Screens.shown(main, IdeaSearchFragment::class.java)
        val empty = search.requireView().findViewById<View>(R.id.groupSerchEmpty)

        Screens.search(main, "dividends")
        Screens.row(Screens.list(search), "Sberbank: strong results")
        assertEquals(View.GONE, empty.visibility)

        Screens.search(main, "no such idea")
        AppDriver.waitUntil { empty.visibility == View.VISIBLE && Screens.list(search).adapter!!.itemCount == 0 }
    }
}
