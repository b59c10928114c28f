/*
 * Defines how Koin builds BondsViewModel, resolving ten constructor dependencies from the
 * container for each new instance.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.market.quotesViewModels.BondsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers the [BondsViewModel] factory.
 */
internal fun Module.useBondsViewModel(): KoinDefinition<BondsViewModel> {
	// The viewModel DSL lets Android's ViewModel store keep the instance, so this block runs once
	// per owner.
	return viewModel {
		BondsViewModel(
			investAppInfoService = get(),
			marketStreamService = get(),
			marketInstrumentService = get(),
			ccs = get(),
			accountService = get(),
			marketService = get(),
			appSettingsServer = get(),
			serviceFlow = get(),
			bitmapStorage = get(),
			calculator = get(),
		)
	}
}
