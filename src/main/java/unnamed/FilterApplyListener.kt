package unnamed

import android.view.View
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * The sheet's reset button: clears the currency and market choices and unticks the boxes. The
 * sheet's dismiss saves the result.
 */
class FilterApplyListener(
    private val fragment: QuotesBaseFragment<*>,
    private val binding: FilterDialogBinding,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.viewModel.resetCurrencyFilters()
        fragment.viewModel.moexMarketEnabled = false
        fragment.viewModel.spbexMarketEnabled = false
        listOf(binding.moexBox, binding.spbexBox, binding.surBox, binding.cnyBox, binding.eurBox, binding.usdBox)
            .forEach { it.isChecked = false }
    }
}
