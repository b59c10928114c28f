/*
 * Logs in, follows the ideas list into an instrument card's review tab, and checks that a news row
 * opens the news screen and an idea row opens that idea's details. Each step starts from the
 * screen the previous one reached, so the order cannot change. Rows are found by their text
 * through the Screens helpers, which scroll and wait, so data that arrives late from the stub
 * server is still found.
 */
package com.dorbero.invest.ui.instrument.review

import androidx.navigation.fragment.findNavController
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.ideas.IdeasFragment
import com.dorbero.invest.ui.ideas.Screens
import com.dorbero.invest.ui.ideas.details.IdeaDetailsFragment
import com.dorbero.invest.ui.instrument.InstrumentFragment
import com.dorbero.invest.ui.instrument.review.reviewNews.ReviewNewsFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServerRule

@RunWith(RobolectricTestRunner::class)
class ReviewJobsTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun theReviewTabOpensTheInstrumentsNewsAndIdeas() {
        val main = AppDriver.logIn()
        val ideas = Screens.openTab(main, R.id.nav_home, IdeasFragment::class.java)
        val idea = Screens.row(Screens.list(ideas), "Sberbank: strong results")
        Screens.row(Screens.innerList(idea), "Sberbank").performClick()
        val instrument = Screens.shown(main, InstrumentFragment::class.java)
        val tabs = Screens.views(instrument.requireView(), TabLayout::class.java).single()
        // The card's tabs arrive with the instrument's data, so the review tab is waited for
        // before it is selected.
        AppDriver.waitUntil { (0 until tabs.tabCount).any { tabs.getTabAt(it)!!.text == main.getString(R.string.security_review) } }
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == main.getString(R.string.security_review) }.select()
        var review: ReviewFragment? = null
        AppDriver.waitUntil {
            // The review page is a child of the card; only a resumed one counts, so a page that
            // has been made but is not on screen is skipped.
            review = instrument.childFragmentManager.fragments.filterIsInstance<ReviewFragment>().firstOrNull { it.isResumed }
            review != null
        }

        Screens.row(Screens.list(review!!), "Sberbank reports record quarterly profit").performClick()
        val news = Screens.shown(main, ReviewNewsFragment::class.java)
        Screens.waitForText(news.requireView(), "record net profit")

        news.findNavController().navigateUp()
        val back = Screens.shown(main, InstrumentFragment::class.java)
        // After navigating up, the card and its review page are looked up again rather than reused
        // from before.
        val again = back.childFragmentManager.fragments.filterIsInstance<ReviewFragment>().first { it.isResumed }
        Screens.row(Screens.list(again), "Sberbank: strong results").performClick()
        val details = Screens.shown(main, IdeaDetailsFragment::class.java)
        // The details screen gets the idea's id as its ideaId string argument.
        assertEquals("101", details.requireArguments().getString("ideaId"))
    }
}
