/*
 * Registers a Koin ViewModel definition for the coupon-and-dividend details screen. It combines
 * three values supplied by the caller with five services that are resolved from the container when
 * the ViewModel is created.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.portfolio.couponsAndDividends.details.CouponsAndDividendsDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Callers must pass parametersOf(ccode, scode, uniqueKey) in exactly that order, because the
 * lambda destructures them by position. A missing value, or one of the wrong type, makes creation
 * fail instead of falling back to a default.
 */
fun Module.useCouponsAndDividendsDetailsViewModel(): KoinDefinition<CouponsAndDividendsDetailsViewModel> {
    // Registers the definition under its primary type in the root scope
    return viewModel { (ccode: String, scode: String, uniqueKey: Long) ->
        CouponsAndDividendsDetailsViewModel(
            ccode = ccode,
            scode = scode,
            uniqueKey = uniqueKey,
            marketInstrumentService = get<IMarketInstrumentService>(),
            accountService = get<IAccountService>(),
            historyService = get<IOperationHistoryService>(),
            bitmapStorage = get<BitmapStorage>(),
            ccs = get<ICoroutineContextService>()
        )
    }
}
