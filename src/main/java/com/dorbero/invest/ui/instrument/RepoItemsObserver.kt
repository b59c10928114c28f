/*
 * Submits NegTradeSumPosition items to the neg trade adapter, then posts an
 * InstrumentDetailsRunnable with the same list and 1 to the content layout.
 */
package com.dorbero.invest.ui.instrument

import unnamed.InstrumentDetailsRunnable

class RepoItemsObserver(private val fragment: InstrumentDetailsFragment) : (Any) -> Unit {
    override fun invoke(it: Any) {
        val items = it as List<NegTradeSumPosition>
        fragment.negTradeAdapter.differ.submitList(items)
        fragment.binding?.contentLayout?.post(InstrumentDetailsRunnable(items, fragment, 1))
    }

}
