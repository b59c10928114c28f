package unnamed

import android.widget.CompoundButton
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.dorbero.invest.ui.market.quotesfragments.QuotesBaseFragment

/**
 * Kind is the box: 0 SUR, 1 CNY, 2 EUR, 3 USD. Only the in-memory filter changes; the sheet's
 * dismiss saves it.
 */
class CurrencyCheckListener(private val fragment: QuotesBaseFragment<*>, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val currency = listOf(CurrencyType.SUR, CurrencyType.CNY, CurrencyType.EUR, CurrencyType.USD)[kind]
        fragment.viewModel.currencyFilters[currency] = isChecked
    }
}
