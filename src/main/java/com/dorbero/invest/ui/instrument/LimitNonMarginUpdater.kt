/*
 * Asks the account service whether ucode has a non-margin limit in the current currency, and
 * passes a non-null answer to hasLoadedFlag and behaviourFlow.
 */
package com.dorbero.invest.ui.instrument

import com.solnerix.gpbkmmcore.services.instruction.Currency
import kotlin.jvm.internal.Ref

class LimitNonMarginUpdater(
    private val viewModel: InstrumentViewModel,
    private val ucode: String,
    private val currency: Ref.ObjectRef<Currency>
  ) {
    operator fun invoke() {
            val hasL = viewModel.accountService.hasLimNonMargin(ucode, currency.element)
            // A null answer leaves the flag unchanged and emits nothing.
            if (hasL != null) {
                viewModel.hasLoadedFlag = hasL
                viewModel.behaviourFlow.tryEmit(Unit)
            }
        }
}
