/*
 * Defines how Koin builds ActiveOrdersViewModel, pulling all five constructor dependencies from
 * the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.portfolio.active_orders.ActiveOrdersViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers the [ActiveOrdersViewModel] factory.
 */
internal fun Module.useActiveOrdersViewModel(): KoinDefinition<ActiveOrdersViewModel> {
	return viewModel {
		// Each get() resolves by parameter type, so a missing registration fails at first request,
		// not at startup.
		ActiveOrdersViewModel(
			orderService = get(),
			investAppInfoService = get(),
			marketInstrumentService = get(),
			serviceFlow = get(),
			ccs = get(),
		)
	}
}
