/*
 * Registers a Koin ViewModel definition for the coupons-and-dividends list. It is built from three
 * codes supplied by the caller and five services, including ServiceFlow, that are resolved from
 * the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.dorbero.invest.ui.portfolio.couponsAndDividends.CouponsAndDividendsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * All three parameters are Strings read by position, so the compiler cannot catch a swapped order.
 * Passing (ccode, ucode, scode) would hand the wrong codes to the constructor without any error.
 */
fun Module.useCouponsAndDividendsViewModel(): KoinDefinition<CouponsAndDividendsViewModel> {
    // Registers the definition under its primary type in the root scope
    return viewModel { (ucode: String, ccode: String, scode: String) ->
        CouponsAndDividendsViewModel(
            ucode = ucode,
            ccode = ccode,
            scode = scode,
            marketInstrumentService = get<IMarketInstrumentService>(),
            accountService = get<IAccountService>(),
            historyService = get<IOperationHistoryService>(),
            serviceFlow = get<ServiceFlow>(),
            ccs = get<ICoroutineContextService>()
        )
    }
}
