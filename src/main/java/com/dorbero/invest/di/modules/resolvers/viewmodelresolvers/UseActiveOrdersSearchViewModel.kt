/*
 * Registers ActiveOrdersSearchViewModel as a Koin view model definition. Each constructor
 * dependency is resolved from the same container when an instance is built, so every listed
 * service, including BitmapStorage used as the image converter, must be declared in a loaded
 * module or creation fails.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.marketinstrument.IMarketInstrumentService
import com.solnerix.gpbkmmcore.services.orders.IOrderService
import com.dorbero.invest.di.services.BitmapStorage
import com.dorbero.invest.ui.portfolio.active_orders.search.ActiveOrdersSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module


fun Module.useActiveOrdersSearchViewModel(): KoinDefinition<ActiveOrdersSearchViewModel> {
    // Koin runs this lambda only when a new view model instance is needed, not at registration.
    return viewModel {
        ActiveOrdersSearchViewModel(
            orderService = get<IOrderService>(),
            investAppInfoService = get<IInvestAppInfoService>(),
            marketInstrumentService = get<IMarketInstrumentService>(),
            serviceFlow = get<ServiceFlow>(),
            imageConverter = get<BitmapStorage>(),
            ccs = get<ICoroutineContextService>()
        )
    }
}
