/*
 * Shows the order commission and updates the sum and total fields. The commission is subtracted
 * from the sum when the query's lotSize is nonzero and added otherwise.
 */
package com.dorbero.invest.ui.neworder.confirm

import com.dorbero.invest.ui.neworder.base.NewOrderQuery
import com.dorbero.invest.ui.neworder.setBalanceText
import unnamed.AndroidUtils
import unnamed.toDoubleValue

class SubscribeOnCommissionHandler(
    private val fragment: NewOrderConfirmFragment,
    private val symbol: String,
    private val query: NewOrderQuery,
) : Function1<Double?, Unit> {
    override fun invoke(commission: Double?) {
        // A null commission or a missing binding leaves every field unchanged.
        commission?.let { comm ->
            fragment.binding?.let { b ->
                b.root.post { b.textViewCommission.setBalanceText(AndroidUtils.format(comm, 2, false), symbol, true) }
                b.textViewSum.setBalanceText(
                    AndroidUtils.format(
                        fragment.viewModel.newOrderData.sum.toDoubleValue(),
                        2,
                        false,
                    ),
                    symbol,
                    true
                )
                // With a sum of 1000 and a commission of 5, a nonzero lotSize gives 995 and a zero
                // lotSize gives 1005.
                val total = fragment.viewModel.newOrderData.sum.toDoubleValue() +
                        if (query.lotSize != 0) -comm else comm

                b.textViewTotal.setBalanceText(
                    AndroidUtils.format(total, 2, false),
                    symbol,
                    true
                )
            }
        }
    }
}
