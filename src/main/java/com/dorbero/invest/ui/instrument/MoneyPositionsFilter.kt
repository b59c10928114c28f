/*
 * Selects the cash positions that fit the current instrument. It flags each position as IIS or
 * not, and keeps those in the instrument's currency. For MOEX currency instruments it publishes
 * all of these to accountsLive. Otherwise it publishes only the first non-IIS match. Both cases
 * publish null when nothing qualifies.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition
import com.solnerix.gpbkmmcore.services.account.positions.MoneyPositionType

class MoneyPositionsFilter(
    private val positions: List<MoneyPosition>,
    private val viewModel: InstrumentViewModel
  ) {
  operator fun invoke() {
        val moneyPositions = ArrayList<MoneyPosition>()

        for (m: MoneyPosition in positions) {
            // This writes isIIS onto the caller's position objects, and the comparator reads it.
            m.isIIS = viewModel.accountService.isIIS(m.ucode)
            val m1: MoneyPosition = m
            // Текущая валюта для инструмента
            if (
                if (viewModel.isCurrencyMoexInstrument()) {
                    viewModel.getSecModel()?.sec?.firstCurrcode == m1.valut &&
                        m1.type == MoneyPositionType.MoexMoney
                } else {
                    // The match is case-sensitive: secCode "ABC1" matches valut "ABC" but not
                    // "abc".
                    viewModel.secCode.startsWith(m1.valut, false)
                            && m1.type == MoneyPositionType.OTCMoney
                }) {
                moneyPositions.add(m1)
            }
        }
        if (viewModel.isCurrencyMoexInstrument()) {
            viewModel.accountsLive.value =
                if (moneyPositions.isEmpty()) null else moneyPositions
        } else {
            val firstNonIIS = moneyPositions.firstOrNull { !it.isIIS }
            if (firstNonIIS != null) {
                viewModel.accountsLive.value = listOf(firstNonIIS)
            } else {
                viewModel.accountsLive.value = null
            }
        }
        // отобрать все деньги для этого типа инструмента
        val moneyPos =
            positions.filter { !viewModel.accountService.isIIS(it.ucode) &&
                ((viewModel.getInstrument()?.isCurrencyMoex == false &&
                    it.type == MoneyPositionType.OTCMoney) ||
                    (viewModel.getInstrument()?.isCurrencyMoex == true &&
                        it.type == MoneyPositionType.MoexMoney)) }
        // A null instrument makes both type checks false, so moneyPositionsLive then receives an
        // empty list.
        viewModel.moneyPositionsLive.value = moneyPos
    }
}
