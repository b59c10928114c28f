/*
 * Defines how Koin builds ChangePasswordViewModel from the transport, a server flow and ccs.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.authorization.changepassword.ChangePasswordViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers the [ChangePasswordViewModel] factory.
 */
internal fun Module.useChangePasswordViewModel(): KoinDefinition<ChangePasswordViewModel> {
	return viewModel {
		// Each get() is resolved by the parameter's declared type when a new instance is created.
		ChangePasswordViewModel(
			transport = get(),
			serverFlow = get(),
			ccs = get(),
		)
	}
}
