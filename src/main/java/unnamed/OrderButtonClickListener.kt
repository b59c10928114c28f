package unnamed

import android.view.View
import com.dorbero.invest.ui.instrument.InstrumentDetailsFragment
import com.dorbero.invest.ui.neworder.NewOrderOperation

/**
 * The instrument card's buy (kind 0) and sell (kind 1) buttons: unless a dialog explains why the
 * instrument can't be traded, the loader shows and the limits check leads to the new-order screen.
 */
class OrderButtonClickListener(private val fragment: InstrumentDetailsFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val operation = if (kind == 0) NewOrderOperation.BUY else NewOrderOperation.SELL
        if (fragment.showTradeBlockedDialogIfNeeded()) return
        fragment.loaderListener?.showLoader()
        fragment.checkLimitsAndPortfolio(operation)
    }
}
