package com.dorbero.invest.ui.neworder.confirm

import android.view.View
import com.dorbero.invest.ui.neworder.setBalanceText
import unnamed.AndroidUtils
import unnamed.toDoubleValue

class SubscribeOnVolumeHandler(private val fragment: NewOrderConfirmFragment) :
    Function1<Pair<Double, Double>?, Unit> {
    /**
     * A null item, or a binding that is gone, leaves the screen unchanged.
     */
    override fun invoke(item: Pair<Double, Double>?) {
        item?.let {
            fragment.binding?.let { b ->
                b.volumeLayout.visibility = View.VISIBLE
                b.textViewVolume.apply {
                    visibility = View.VISIBLE
                    b.volumeTitle.visibility = View.VISIBLE
                    // The currency symbol is empty when the instrument or its currency is unknown.
                    val symbol = fragment.viewModel.getInstrument()?.currencyType?.symbol ?: ""
                    setBalanceText(
                        AndroidUtils.format(item.second.toDouble(), 2, false),
                        symbol,
                        true
                    )
                    val query = fragment.navArgs.newOrderData
                    // The total is parsed back from the volume text just set, so it depends on
                    // toDoubleValue reading what setBalanceText wrote. With a volume of 2000 and a
                    // first value of 10, a nonzero lotSize gives 1990.
                    val total = text.toString().toDoubleValue() +
                            if (query.lotSize != 0) -item.first.toDouble() else item.first.toDouble()

                    b.textViewTotal.setBalanceText(
                        AndroidUtils.format(total, 2, false),
                        symbol,
                        true
                    )
                }
            }
        }
    }
}
