package com.dorbero.invest.ui.portfolio.viewpager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.instruction.toCurrency
import com.dorbero.invest.R
import com.dorbero.invest.ui.portfolio.viewpager.recycler.adapter.PortfolioAvailableCurrencyAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import unnamed.AnalyticsEvent
import unnamed.AndroidUtils
import unnamed.BottomSheetBinding

/**
 * Builds and shows the action sheet for one money position. Every way of closing it ends in the
 * dismiss listener, which clears the current cash position.
 */
suspend fun PortfolioInnerPagerFragment.showBottomSheetDialog(
    context: Context,
    position: MoneyPosition,
    currencyGetter: CurrencyStringGetter,
    placeTypeGetter: PlaceTypeStringGetter
) {
    val dialog = BottomSheetDialog(context)
    val inflater = dialog.layoutInflater
    // Inflated with no parent; the view is attached later through setContentView.
    val root = inflater.inflate(R.layout.bottomsheet, null, false)
    val bsb = BottomSheetBinding.bind(root)
    // The currency is worked out once and shared by the adapter and the currency click handler.
    val currency = position.name.toCurrency(currencyGetter)!!

    bsb.warning.text = AndroidUtils.getString(R.string.deffered_order_warning, this)
    viewModel.requestInstrumentNote()

    // The currency list is offered only for OTC money and for MOEX money outside an IIS account
    if (position.type == MoneyPositionType.OTCMoney ||
        position.type == MoneyPositionType.MoexMoney && !viewModel.accountService.isIIS(position.ucode)
    ) {
        val list = PortfolioInnerPagerFragment.getCurrencyItemsForBottomSheetDialog(this, position)
        val myListAdapter = PortfolioAvailableCurrencyAdapter(currency)

        myListAdapter.listener = CurrencyItemClickListener(this, position, currency, currencyGetter, dialog)

        myListAdapter.items = list
        myListAdapter.notifyDataSetChanged()

        bsb.recyclerView.adapter = myListAdapter
        requireContext()
        bsb.recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    // OTC and SPB money get the trade title; every other type, MOEX included, gets the transfer
    // title.
    bsb.title.text = when (position.type) {
        MoneyPositionType.OTCMoney, MoneyPositionType.SpbMoney ->
            AndroidUtils.getString(R.string.portfolio_money_section_trade, this)
        else ->
            AndroidUtils.getString(R.string.transfer_money_to_broker_account, this)
    }

    bsb.buttonTransfer2.run {
        when (position.type) {
            MoneyPositionType.MoexMoney, MoneyPositionType.OTCMoney -> {
                // The max-transfer button is shown only when the transferState value is true;
                // false or null hide it.
                val transfer = viewModel.transferState.value
                if (transfer == true) {
                    visibility = View.VISIBLE
                    val transferMoneyMax = AndroidUtils.getString(
                        R.string.transfer_money_to_broker_account_max,
                        this@showBottomSheetDialog
                    )
                    text = transferMoneyMax
                } else {
                    visibility = View.GONE
                }
            }
            else -> {
                // For other types visibility is left as laid out, and only the text is set.
                text = AndroidUtils.getString(R.string.transfer_money_to_broker_account, this@showBottomSheetDialog)
            }
        }
    }

    // The title works as the trade action; the sheet is dismissed before the handler runs.
    bsb.title.setOnClickListener {
        dialog.dismiss()
        onMoneyTradeClick(position)
    }

    bsb.buttonTransfer2.setOnClickListener {
        dialog.dismiss()
        onMoneyTransferClick(position)
    }

    bsb.closeButton.run {
        setOnClickListener {
            dialog.dismiss()
            // The cancel event records the position name, with an empty ucode when none is held.
            AnalyticsEvent.PortfolioMoneyActionCancel(viewModel.ucodeHolder.value ?: "", fragment = this@showBottomSheetDialog)(position.name)
        }
    }

    dialog.setContentView(bsb.root)
    dialog.show()
}

/**
 * The sheet's trade action: after trade access the transfer screen opens, from this money
 * position to the other market's one.
 */
private fun PortfolioInnerPagerFragment.onMoneyTradeClick(position: MoneyPosition) {
    loaderInteractionListener?.showLoader()
    val destination = if (position.type == MoneyPositionType.MoexMoney) MoneyPositionType.OTCMoney else MoneyPositionType.MoexMoney
    viewModel.startAccess(moneyPosition = position, moneyPositionTo = destination, accessMode = TradeAccessMode.DEPOSITE)
}

/**
 * The sheet's transfer action: after trade access the withdrawal screen opens for this money
 * position.
 */
private fun PortfolioInnerPagerFragment.onMoneyTransferClick(position: MoneyPosition) {
    loaderInteractionListener?.showLoader()
    viewModel.startAccess(moneyPosition = position, accessMode = TradeAccessMode.TRANSFER)
}
