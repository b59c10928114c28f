/*
 * Handles a tap on a currency in the exchange bottom sheet. It checks that the client holds the
 * tapped currency on the firm that matches the position type. If so, it shows the loader and
 * starts trade access through the fragment's view model; if not, it shows a no-access alert.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import android.app.Dialog
import com.solnerix.gpbkmmcore.services.account.CurrencyType
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.R
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.CurrencyItem
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioAvailableCurrencyListener

class CurrencyItemClickListener(
    private val fragment: PortfolioInnerPagerFragment,
    private val position: MoneyPosition,
    private val currency: Currency,
    private val getter: CurrencyStringGetter,
    private val dialog: Dialog,
) : PortfolioAvailableCurrencyListener {

    override fun onCurrencyClicked(item: CurrencyItem) {
        val account = fragment.viewModel
        val currencyName = item.currency.name
        // MoexMoney positions are checked against firmFond and any other type against firmValut.
        // Positions marked generated never count as held.
        val isExchange = position.type == MoneyPositionType.MoexMoney
        // The client may only exchange into a currency it already holds on the matching firm
        val own = account.ownMoneyPositions.any { pos ->
            pos.currencyType.name.formatCurrency() == currencyName
                    && !pos.generated
                    && pos.firmid == if (isExchange) account.firmFond else account.firmValut
        }
        if (own) {
            fragment.loaderInteractionListener?.showLoader()
            fragment.viewModel.startAccess(currency, currencyName.toCurrency(getter), position)
        } else {
            val noAccess = fragment.getString(R.string.MSG_YOU_HAVE_NO_ACCESS_TO_EXCHANGE)
            PortfolioInnerPagerFragment.showAlertDialog(fragment, noAccess)
        }
        // This runs after either branch, so the sheet closes whether or not access was started.
        dialog.dismiss()
    }
}
