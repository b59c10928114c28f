package unnamed

import com.google.android.material.appbar.AppBarLayout
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * Keeps the host app bar's offset as the start position of the list's scroll button.
 */
class AppBarOffsetListener(private val fragment: QuotesBaseFragment<*>) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        fragment.startPositionButtonSorted = verticalOffset.toFloat()
    }
}
