/*
 * Rebuilds the portfolio lists for the current client code and selected tab from freshly forced
 * account data. Depo positions go into instrumentsState, money positions into moneyItemsState and
 * portfolio positions into headerItemState, in that order.
 */
package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import com.dorbero.invest.ui.portfolio.buildHeaderItem
import com.dorbero.invest.ui.portfolio.formatDepoPosition

class UpdateTimerAction(private val viewModel: PortfolioInnerPagerViewModel) {

    suspend operator fun invoke() {
        with(viewModel) {
            // A position is kept only if its ucode matches the held one (null is treated as
            // empty), its ccode is non-blank, its balance is non-zero and its instrument is valid.
            val depoList = accountService.forceGetDepoPosition().filter {
                it.ucode == ucodeHolder.value.orEmpty()
                        && it.ccode.isNotBlank() && it.cbal != 0.0
                        && marketInstrumentService.isInstrumentValid(it.ccode, it.scode, true)
                        && when (selectedTab.ordinal) {
                    0 -> it.firmid == firmFond
                    1 -> it.firmid == firmSpb
                    2 -> (it.firmid == firmOms || it.firmid == firmValut)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            val strList = depoList.map { it.formatDepoPosition() }
            if (strList.isNotEmpty()) isBusy.postValue(true)
            // Sections are added in a fixed order: Shares, Bonds, ETF, RepoCk, Metals.
            instrumentsState.postValue(mutableListOf<Any>().also {
                it.addAll(buildDepoItems(strList, MarketInstrumentType.Shares))
                it.addAll(buildDepoItems(strList, MarketInstrumentType.Bonds))
                it.addAll(buildDepoItems(strList, MarketInstrumentType.ETF))
                it.addAll(buildDepoItems(strList, MarketInstrumentType.RepoCk))
                it.addAll(buildDepoItems(strList, MarketInstrumentType.Metals))
            })
            if (isTimerRunning) limitsUpdateState.postValue(Unit)

            val moneyPositions = accountService.forceGetMoneyPosition()
            // null goes to bookState only while hasPendingUpdate is false. The flag is then set,
            // so later runs skip this step.
            if (!hasPendingUpdate) {
                bookState.postValue(null)
                hasPendingUpdate = true
            }
            val moneyList = moneyPositions.filter {
                it.ucode == ucodeHolder.value.orEmpty() && when (selectedTab.ordinal) {
                    0 -> it.firmid == firmFond
                    1 -> it.firmid == firmSpb
                    // Unlike the depo filter, tab 2 matches firmOms alone here.
                    2 -> it.firmid == firmOms
                    else -> throw NoWhenBranchMatchedException()
                }
            }

            if (moneyList.isNotEmpty()) isBusy.postValue(true)

            // ownMoneyPositions gets every fetched position, unfiltered.
            ownMoneyPositions.clear()
            ownMoneyPositions.addAll(moneyPositions)

            allMoneyPositions = moneyList.toMutableList()

            moneyItemsState.postValue(mutableListOf<Any>().also {
                it.addAll(buildMoneyItems(allMoneyPositions, MoneyPositionType.MoexMoney))
                it.addAll(buildMoneyItems(allMoneyPositions, MoneyPositionType.SpbMoney))
                it.addAll(buildMoneyItems(allMoneyPositions, MoneyPositionType.OTCMoney))
            })

            val portfolios = accountService.forceGetPortfolioPosition()
            // The header is skipped when clientCode is null or buildHeaderItem returns null.
            clientCode?.let { clientCode ->
                portfolios
                    .filter { it.ucode == clientCode.ucode }.buildHeaderItem(
                    investAppInfoService.settings,
                    currencyStringGetter, clientCode, accountService.forceGetDepoPosition())?.also {
                    headerItemState.postValue(it)
                }
            }
        }
    }
}
