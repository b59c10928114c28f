/*
 * Follows the margin status from the portfolio tab to MarginalFragment and its info menu item,
 * then checks the page of the WebViewInfoFragment that opens. The WebView's last loaded address is
 * compared first. The page body is then fetched on a separate thread through the view's client
 * shouldInterceptRequest. The test polls until that future is done and then looks for the heading.
 */
package com.dorbero.invest.ui.dialog

import android.view.View
import android.webkit.WebView
import com.dorbero.invest.AppDriver
import com.dorbero.invest.R
import com.dorbero.invest.ui.NavigationActivity
import com.dorbero.invest.ui.dialog.webView.WebViewInfoFragment
import com.dorbero.invest.ui.portfolio.marginal.MarginalFragment
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StubServerRule

/** The info pages, logged in as demo from the program's start. */
@RunWith(RobolectricTestRunner::class)
class InfoPagesJobsTest {
    @get:Rule
    val stub = StubServerRule()

    private fun current(main: NavigationActivity) = AppDriver.shown(main)

    @Test
    fun theMarginHelpPageLoadsFromTheServer() {
        val main = AppDriver.logIn()
        AppDriver.openTab(main, R.id.nav_portfolio)
        var status: View? = null
        // The label is polled until it exists and is shown, and it is kept in status so it can be
        // clicked.
        AppDriver.waitUntil { status = main.findViewById<View>(R.id.tv_label)?.takeIf { it.isShown }; status != null }
        status!!.performClick()
        AppDriver.waitUntil { current(main) is MarginalFragment }
        shadowOf(main).clickMenuItem(R.id.info)
        AppDriver.waitUntil { current(main) is WebViewInfoFragment && current(main).view != null }
        // The WebView is taken as the first child of the fragment's root view.
        val web = (current(main).requireView() as android.view.ViewGroup).getChildAt(0) as WebView
        val url = "https://localhost:18443/margin.html"
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // The interception runs on its own thread while waitUntil keeps polling on the test
        // thread.
        val page = Executors.newSingleThreadExecutor().submit<String> {
            web.webViewClient.shouldInterceptRequest(web, url)!!.data.readBytes().toString(Charsets.UTF_8)
        }
        AppDriver.waitUntil { page.isDone }
        assertTrue(page.get().contains("<h1>Margin trading</h1>"))
    }
}
