package unnamed

import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * Scrolls the quotes list back to its first row.
 */
class ScrollToTopTask(private val fragment: QuotesBaseFragment<*>, private val kind: Int) : Runnable {
    override fun run() {
        fragment.binding?.recyclerView?.scrollToPosition(0)
    }
}
