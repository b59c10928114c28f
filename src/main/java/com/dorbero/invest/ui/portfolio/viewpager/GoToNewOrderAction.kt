/*
 * Opens the new order screen for exchanging currencyFrom into currencyTo and picks the instrument
 * and the buy or sell side. For MoexMoney positions it scans the configured MOEX class and
 * security codes for the first instrument whose currency codes match the pair. For any other type
 * it asks the account service for FX service info. When nothing is found it returns without
 * navigating.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import androidx.navigation.fragment.findNavController
import com.solnerix.basekmmcore.utils.market.SecModel
import com.solnerix.gpbkmmcore.services.account.formatCurrency
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.dorbero.invest.ui.neworder.NewOrderOperation
import com.dorbero.invest.ui.portfolio.PortfolioFragmentDirections
import unnamed.ExtendedMarketService

internal class GoToNewOrderAction(
    private val type: MoneyPositionType?,
    private val fragment: PortfolioInnerPagerFragment,
    private val currencyFrom: Currency,
    private val currencyTo: Currency
) {
    suspend operator fun invoke() {
        if (type == MoneyPositionType.MoexMoney) {
            val account = fragment.viewModel
            val investInfo = account.investAppInfoService.settings
            val settlementCode: String = PortfolioInnerPagerViewModel.getSettlementCode(investInfo)
            val currencyFromName = currencyFrom.name.formatCurrency()
            val currencyToName = currencyTo.name.formatCurrency()
            // First MOEX instrument whose both currency codes match the exchanged pair
            var rate: SecModel? = null
            // return@forEach only skips the current iteration. Once rate is set, the remaining
            // class codes are still iterated but no more models are fetched.
            investInfo.classCodeCurMoexList.forEach { classCode ->
                if (rate != null) {
                    return@forEach
                }
                // Only security codes that contain the settlement code are considered, and this
                // filter is rebuilt for each class code.
                investInfo.secCodeCurMoexList.filter {
                    it.contains(settlementCode)
                }.forEach { secCode ->
                    if (rate != null) {
                        return@forEach
                    }
                    // A security code with no model for this class code is skipped.
                    val r = (account.marketService as ExtendedMarketService).getSecModel(
                        classCode,
                        secCode
                    ) ?: return@forEach
                    // Instruments missing either currency code are skipped. Otherwise both codes
                    // must each contain the formatted name of currencyFrom or of currencyTo.
                    r.sec.secondCurrcode?.let { secondCurrcode ->
                        r.sec.firstCurrcode?.let { firstCurrCode ->
                            if ((secondCurrcode.contains(currencyFromName).or(
                                    secondCurrcode.contains(currencyToName)
                                ))
                                && (firstCurrCode.contains(currencyFromName).or(
                                    firstCurrCode.contains(currencyToName)
                                ))
                            ) {
                                rate = r
                            }
                        }
                    }
                }
            }
            if (rate == null) {
                return
            }
            // The side follows firstCurrcode. For example, if firstCurrcode is "USD" and
            // currencyFrom formats to "USD", the order is SELL; if currencyFrom formats to "RUB",
            // it is BUY.
            val sec2Currcode = rate?.sec?.firstCurrcode ?: return
            val operation =
                if (sec2Currcode == currencyFrom.name.formatCurrency()) {
                    NewOrderOperation.SELL
                } else {
                    NewOrderOperation.BUY
                }
            val v = fragment.viewModel
            val moneyPosition = v.tradeAccessService.moneyPosition
            val ucode = moneyPosition?.ucode ?: ""
            val action = PortfolioFragmentDirections.toNewOrderDest(
                operation, rate!!.classCode, rate!!.secCode,
                account.accountService.isIIS(ucode)
            )
            fragment.findNavController().navigate(action)
        } else {
            val account = fragment.viewModel
            // A null service info ends the action with no dialog.
            val serviceInfo =
                account.accountService.getFxServiceInfo(currencyFrom, currencyTo) ?: return

            // If the view model lacks the FX instrument, the fragment's error dialog is shown
            // instead of navigating.
            if (!account.hasInstrument(serviceInfo.ccode, serviceInfo.scode)) {
                fragment.showErrorDialog()
                return
            }

            // The result is SELL unless currencyFrom matches curr2 and not curr1. With curr1 "USD"
            // and curr2 "RUB", starting from USD or EUR gives SELL, and starting from RUB gives
            // BUY.
            val operation =
                if (currencyFrom.name.formatCurrency() == serviceInfo.curr1.formatCurrency() ||
                    currencyFrom.name.formatCurrency() != serviceInfo.curr2.formatCurrency()
                ) {
                    NewOrderOperation.SELL
                } else {
                    NewOrderOperation.BUY
                }

            val action = PortfolioFragmentDirections.toNewOrderMoneyDest(
                operation, serviceInfo.ccode, serviceInfo.scode
            )
            fragment.findNavController().navigate(action)
        }
    }
}
