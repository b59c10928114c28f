/*
 * Defines how Koin builds ContactViewModel from settings and ccs taken out of the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.more.contact.ContactViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers the [ContactViewModel] factory.
 */
internal fun Module.useContactViewModel(): KoinDefinition<ContactViewModel> {
	// Returning the definition lets the caller attach further options to it.
	return viewModel {
		ContactViewModel(
			investSettings = get(),
			ccs = get(),
		)
	}
}
