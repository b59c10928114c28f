package unnamed

import android.content.DialogInterface
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * Filters are applied when the filter sheet closes.
 */
class FilterDismissListener(private val fragment: QuotesBaseFragment<*>, private val kind: Int) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        fragment.viewModel.saveSettings()
    }
}
