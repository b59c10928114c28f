/*
 * Opens the news screens from the search tab after logging in against the stub. It checks an
 * item's body, its image and its linked instrument, then the list's paging, then the search with
 * its empty state. The tests find tabs, rows and shown fragments through the Screens helpers and
 * wait for the stub's data with AppDriver.waitUntil.
 */
package com.dorbero.invest.ui.news

import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.ideas.Screens
import com.dorbero.invest.ui.instrument.InstrumentFragment
import com.dorbero.invest.ui.news.details.ImageGetter
import com.dorbero.invest.ui.news.details.NewsBodyFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServerRule

@RunWith(RobolectricTestRunner::class)
class NewsJobsTest {
    @get:Rule
    val stub = StubServerRule()

    @Test
    fun aNewsItemOpensWithItsBodyItsImageAndItsInstrument() {
        val main = AppDriver.logIn()
        val news = Screens.openTab(main, R.id.nav_search, NewsFragment::class.java)
        Screens.row(Screens.list(news), "Sberbank reports record quarterly profit").performClick()
        val body = Screens.shown(main, NewsBodyFragment::class.java)
        // A ViewPager2 keeps its pages in an inner RecyclerView, its first child, so the current
        // page is the holder at currentItem.
        val pager = body.requireView() as ViewPager2
        var page: android.view.View? = null
        AppDriver.waitUntil {
            // The page is looked up again on each pass, since its holder exists only after the
            // pager has laid it out and bound the body.
            page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView
            page != null && Screens.texts(page!!).any { "record net profit" in it }
        }

        // The body's image comes through Picasso from the server.
        val image = Screens.views(page!!, TextView::class.java).mapNotNull { it.text as? Spanned }
            .flatMap { it.getSpans(0, it.length, ImageSpan::class.java).toList() }.single { it.source?.endsWith("/img/SBER.png") == true }
        // The span's drawable is the ImageGetter placeholder; its inner drawable becomes non-null
        // only once the bitmap has been loaded.
        AppDriver.waitUntil { (image.drawable as ImageGetter.BitmapDrawablePlaceHolder).drawable != null }

        Screens.row(Screens.innerList(page!!), "Sberbank").performClick()
        val instrument = Screens.shown(main, InstrumentFragment::class.java)
        assertEquals("SBER", instrument.requireArguments().getString("scode"))
    }

    @Test
    fun theNewsListShowsAPageAndTheNextWhenScrolledToItsEnd() {
        val main = AppDriver.logIn()
        val list = Screens.list(Screens.openTab(main, R.id.nav_search, NewsFragment::class.java))
        AppDriver.waitUntil { list.adapter!!.itemCount > 0 }
        // The first page holds 10 of the data file's 16 news.
        assertEquals(10, list.adapter!!.itemCount)
        // The data file has 16 news: scrolled to its end, the list shows the second page (the last 6) and no third.
        Screens.row(list, "Euro weakens after central bank decision")
        // Each pass scrolls one list height until the list can no longer scroll down, which
        // reaches the end and brings the second page: 10 + 6 = 16.
        AppDriver.waitUntil { list.scrollBy(0, list.height); !list.canScrollVertically(1) }
        assertEquals(16, list.adapter!!.itemCount)
    }

    @Test
    fun searchingNewsShowsTheMatchesOrTheEmptyState() {
        val main = AppDriver.logIn()
        val news = Screens.openTab(main, R.id.nav_search, NewsFragment::class.java)
        // Waiting for this row makes sure the list has its data before the menu opens the search.
        Screens.row(Screens.list(news), "Sberbank reports record quarterly profit")
        shadowOf(main).clickMenuItem(R.id.news_search)
        val search = Screens.shown(main, NewsSearchFragment::class.java)
        val empty = search.requireView().findViewById<View>(R.id.groupSerchEmpty)

        Screens.search(main, "gazprom")
        Screens.row(Screens.list(search), "Gazprom board proposes dividends")
        Screens.row(Screens.list(search), "Gazprom signs a new supply contract")
        assertEquals(2, Screens.list(search).adapter!!.itemCount)

        Screens.search(main, "no such news")
        // Both the empty-state group and an empty adapter are required, so a list still holding
        // the gazprom matches does not pass.
        AppDriver.waitUntil { empty.visibility == View.VISIBLE && Screens.list(search).adapter!!.itemCount == 0 }
    }
}
