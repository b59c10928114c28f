/*
 * Finishes a trade-access load by hiding the loader and, once loading has finished, running the
 * action that the trade access service has pending. A full currency pair opens a new order;
 * otherwise a pending money position leads to the transfer or withdrawal screen, chosen by the
 * view model's trade access mode. Every pending field is reset afterwards, so a later load does
 * not repeat the navigation.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.navigation.fragment.findNavController
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.dorbero.invest.ui.portfolio.PortfolioFragmentDirections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadingStateObserver(private val fragment: PortfolioInnerPagerFragment) :
    (Boolean) -> Unit {
    override fun invoke(finished: Boolean) {
        val fragment = fragment
        // Once the fragment is no longer added, nothing runs, not even hiding the loader.
        if (fragment.isAdded) {
            fragment.loaderInteractionListener?.hideLoader()
            if (finished) {
                val fromCurrency = fragment.viewModel.tradeAccessService.fromCurrency
                if (fromCurrency != null) {
                    val toCurrency = fragment.viewModel.tradeAccessService.toCurrency
                    if (toCurrency != null) {
                        val moneyType = fragment.viewModel.tradeAccessService.moneyPosition?.type
                        // moneyType is read before the launch because the position is cleared
                        // right after it; Main.immediate runs the block at once when already on
                        // the main thread.
                        CoroutineScope(Dispatchers.Main.immediate).launch {
                            GoToNewOrderAction(moneyType, fragment, fromCurrency, toCurrency)()
                        }
                        // Clearing here stops the money-position branch below from navigating a
                        // second time after the order screen.
                        fragment.viewModel.tradeAccessService.moneyPosition = null
                    }
                }
                // The pair is reset even when only one side was set, so a half-filled pair never
                // carries over.
                fragment.viewModel.tradeAccessService.fromCurrency = null
                fragment.viewModel.tradeAccessService.toCurrency = null

                val moneyPosition = fragment.viewModel.tradeAccessService.moneyPosition
                if (moneyPosition != null) {
                    val tradeAccessMode = fragment.viewModel.tradeAccessMode
                    if (tradeAccessMode != null) {
                        when (tradeAccessMode) {
                            TradeAccessMode.DEPOSITE -> {
                                // The ucode falls back to "" when the holder is empty, and the
                                // destination falls back to MoexMoney when none was stored.
                                val direction =
                                    PortfolioFragmentDirections.toTransferMoneyFragment(
                                        fragment.viewModel.ucodeHolder.value ?: "",
                                        moneyPosition.currencyType.name,
                                        moneyPosition.type,
                                        fragment.viewModel.tradeAccessService.moneyDestination
                                            ?: MoneyPositionType.MoexMoney
                                    )

                                fragment.findNavController().navigate(direction)
                            }
                            TradeAccessMode.TRANSFER -> {
                                val direction =
                                    PortfolioFragmentDirections.toWithdrawalMoneyFragment(
                                        fragment.viewModel.ucodeHolder.value ?: "",
                                        moneyPosition.currencyType.name,
                                        moneyPosition.type.name,
                                    )
                                fragment.findNavController().navigate(direction)
                            }
                        }
                    }
                }
                // Runs whether or not a screen opened, for example when tradeAccessMode is null.
                fragment.viewModel.tradeAccessService.moneyPosition = null
            }
        }
    }
}
