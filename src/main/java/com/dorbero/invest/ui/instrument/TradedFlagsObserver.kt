/*
 * On each emission, copies the instrument's isTraded result into isLoadingLive and isBusyLive;
 * with no instrument or a null result, neither changes.
 */
package com.dorbero.invest.ui.instrument

class TradedFlagsObserver(private val fragment: InstrumentDetailsFragment) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        val list = it as List<*>?
        fragment.viewModel.getInstrument()?.isTraded()
            ?.let { fragment.viewModel.isLoadingLive.value = it }
        fragment.viewModel.getInstrument()?.isTraded()
            ?.let { fragment.viewModel.isBusyLive.value = it }
    }

}
