/*
 * Syncs the filter sheet with the view model, then shows it. The boxes are set before show, so the
 * sheet never appears with stale ticks from an earlier opening.
 */
package unnamed

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * The filter button: the boxes are set from the view model's current choices, then the sheet
 * opens.
 */
class FilterOpenListener(
    private val fragment: QuotesBaseFragment<*>,
    private val binding: FilterDialogBinding,
    private val dialog: BottomSheetDialog,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel
        binding.moexBox.isChecked = viewModel.moexMarketEnabled
        binding.spbexBox.isChecked = viewModel.spbexMarketEnabled
        // A currency with no entry in the map counts as unticked, as does an explicit false.
        binding.surBox.isChecked = viewModel.currencyFilters[CurrencyType.SUR] ?: false
        binding.cnyBox.isChecked = viewModel.currencyFilters[CurrencyType.CNY] ?: false
        binding.eurBox.isChecked = viewModel.currencyFilters[CurrencyType.EUR] ?: false
        binding.usdBox.isChecked = viewModel.currencyFilters[CurrencyType.USD] ?: false
        // Showing the sheet comes last, after all six boxes match the current choices.
        dialog.show()
    }
}
