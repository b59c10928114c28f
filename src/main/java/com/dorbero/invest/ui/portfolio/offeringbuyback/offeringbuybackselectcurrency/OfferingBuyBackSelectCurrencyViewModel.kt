/*
 * Adds no members and only hands the coroutine context service to BaseGPBViewModel.
 */
package com.dorbero.invest.ui.portfolio.offeringbuyback.offeringbuybackselectcurrency

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.dorbero.invest.ui.base.BaseGPBViewModel

class OfferingBuyBackSelectCurrencyViewModel(
    ccs: ICoroutineContextService
) : BaseGPBViewModel(ccs) {
}
