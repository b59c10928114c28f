/*
 * For a non-null MoneyPosition list, shows the money limits group and submits the list to the
 * adapter's differ; a null list hides the group and leaves the adapter's list as it was.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.account.positions.MoneyPosition

import unnamed.setGroupHidden
import unnamed.setGroupVisible

class NonRepoItemsObserver(private val fragment: InstrumentDetailsFragment) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val items = it as List<MoneyPosition>?
        if (items == null) {
            fragment.binding?.moneyLimitsGroup?.let { setGroupHidden(it, true) }
        } else {
            fragment.binding?.moneyLimitsGroup?.let { setGroupVisible(it, true) }
            fragment.moneyLimitsAdapter.differ.submitList(items)
        }
    }

}
