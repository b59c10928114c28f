/*
 * Builds the depository positions shown for the view model's instrument: it keeps positions
 * matching secCode and classCode, deduplicates and sorts them, picks lastPrice, converts metal
 * balances to the chosen currency, then publishes the list to accountsLive.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import com.solnerix.gpbkmmcore.services.instruction.Currency
import com.solnerix.gpbkmmcore.services.marketinstrument.MarketInstrumentType
import kotlin.jvm.internal.Ref
import unnamed.formatNumber

class DepoPositionsBooker (
    private val positions: List<DepoPosition>,
    private val viewModel: InstrumentViewModel,
    private val sortOrder: List<String>,
    private val currency: Ref.ObjectRef<Currency>
) {
    operator fun invoke() {
        val charusNew = positions
            .filter { it.scode == viewModel.secCode && it.ccode == viewModel.classCode }
        // The HashSet drops positions that are equal under DepoPosition's equality and loses their
        // order, so the sort that follows sets the final order.
        val charus = charusNew.toHashSet()
        val shared = charus.sortedWith (DepoPositionComparator(sortOrder))
        val instr = viewModel.getInstrument()
        val instrPrice = when {
            shared.isNotEmpty() && viewModel.isRepoInstrument -> instr?.repoLast
            // The price depends on whether the first sorted position has a positive balance, and
            // that balance is read before the metals conversion below changes it.
            shared.isNotEmpty() -> instr?.getInstrumentPrice(shared[0].balanceForInstrument > 0, true, false)
            viewModel.isRepoInstrument -> instr?.repoLast
            else -> instr?.getInstrumentPrice(
                null, true, true, false
            )
        }
        viewModel.instrumentData.lastPrice.value = instrPrice.orEmpty()
        if (instr != null) {
            if (instr.instrumentType == MarketInstrumentType.Metals) {
                shared.forEach {
                    // For example, cbal 10 with cross rates 90 for the position's currency and 100
                    // for the chosen currency gives 9, shown with two decimals.
                    it.balanceForInstrument = it.cbal *
                        viewModel.accountService.getCrossRate(it.valutCodeFromMoneyLimit) /
                        viewModel.accountService.getCrossRate(currency.element.title)
                    it.balanceTextForInstrument = formatNumber(it.balanceForInstrument, 2, false)
                }
            }
        }
        viewModel.accountsLive.value = ArrayList(shared)
    }
}
