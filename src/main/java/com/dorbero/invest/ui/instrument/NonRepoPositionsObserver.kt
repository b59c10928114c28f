/*
 * Submits the depo positions whose cbal.toInt() is nonzero to the depo limits adapter, then posts
 * an InstrumentDetailsRunnable with that filtered list and 0 to the content layout.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.DepoPosition
import java.util.ArrayList
import unnamed.InstrumentDetailsRunnable

class NonRepoPositionsObserver(private val fragment: InstrumentDetailsFragment) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val depoPositions = it as ArrayList<DepoPosition>
        val loaderShown = if (depoPositions.isEmpty()) {
            false
        } else if (!depoPositions.any { p -> p.balanceForInstrument > 0.0 }) {
            fragment.loaderListener?.showLoader()
            true
        } else {
            false
        }
        if (!loaderShown && !fragment.orderPending) fragment.loaderListener?.hideLoader()

        val newList = ArrayList<DepoPosition>()
        depoPositions.forEach { depoPosition ->
            if (depoPosition.cbal.toInt() != 0) newList.add(depoPosition)
        }
        fragment.depoLimitsAdapter.differ.submitList(newList)
        fragment.binding?.contentLayout?.post(
            InstrumentDetailsRunnable(newList, fragment, 0)
        )
        // When orderPending is false, this hides the loader even if it was shown above, so
        // showLoader lasts only while an order is pending.
        if (!fragment.orderPending) fragment.loaderListener?.hideLoader()
    }

}
