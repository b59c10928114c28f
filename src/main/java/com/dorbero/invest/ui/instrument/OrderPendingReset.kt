package com.dorbero.invest.ui.instrument

// Clears the pending order flag and hides the loader
internal class OrderPendingReset(
    private val fragment: InstrumentDetailsFragment,
) : Function1<Boolean, Unit> {
    /**
     * The Boolean argument is ignored; any emission ends the pending state.
     */
    override operator fun invoke(it: Boolean) {
        fragment.orderPending = false
        fragment.loaderListener?.hideLoader()
    }
}
