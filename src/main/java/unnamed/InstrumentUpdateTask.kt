package unnamed

import com.dorbero.invest.ui.market.quotesViewModels.InstrumentLiveData
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * Kind 0 runs when a new list is committed: a list reordered by a sort change starts from the
 * top. Kind 1 shows or hides the sort header for the new list.
 */
class InstrumentUpdateTask(private val data: Any, private val fragment: QuotesBaseFragment<*>, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            if ((data as InstrumentLiveData).loading) fragment.binding?.recyclerView?.scrollToPosition(0)
        } else {
            fragment.updateSortControls((data as List<*>).isEmpty())
        }
    }
}
