/*
 * Defines how Koin builds AgreementViewModel from settings and ccs taken out of the container.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.dorbero.invest.ui.more.agreement.AgreementViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Registers the [AgreementViewModel] factory.
 */
internal fun Module.useAgreementViewModel(): KoinDefinition<AgreementViewModel> {
	// The returned definition lets callers chain further options.
	return viewModel {
		AgreementViewModel(
			investSettings = get(),
			ccs = get(),
		)
	}
}
