package unnamed

import android.webkit.WebView

/**
 * Shows the page HtmlInjectingWebViewClient has assembled in its WebView.
 */
class HtmlPostRunnable(
    private val view: WebView,
    private val html: String,
    private val client: HtmlInjectingWebViewClient,
    private val kind: Int
) : Runnable {
    override fun run() {
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }
}
