/*
 * Defines how Koin builds AuthorizationViewModel from two dependencies resolved out of the
 * container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.authorization.AuthorizationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers the [AuthorizationViewModel] factory.
 */
internal fun Module.useAuthorizationViewModel(): KoinDefinition<AuthorizationViewModel> {
	return viewModel {
		// Named arguments keep each get() matched to its parameter if the constructor's order
		// changes.
		AuthorizationViewModel(
			appInfoService = get(),
			ccs = get(),
		)
	}
}
