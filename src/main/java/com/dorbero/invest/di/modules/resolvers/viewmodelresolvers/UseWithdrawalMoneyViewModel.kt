/*
 * Registers a Koin view-model factory that builds WithdrawalMoneyViewModel from a ucode given at
 * resolution time plus services resolved from the same container. Every get call runs when the
 * view model is created, so each of these types must already be registered by then.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IAppSettingsService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.instruction.withdrawal.WithdrawalMoneyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * The destructured ucode must be passed as the first parametersOf value when the view model is
 * requested. marketService uses an untyped get, so its type is taken from the matching constructor
 * parameter.
 */
fun Module.useWithdrawalMoneyViewModel() =
	viewModel { (ucode: String) ->
		WithdrawalMoneyViewModel(
			ucode = ucode,
			instructionService = get<IInstructionService>(),
			investAppInfoService = get<IInvestAppInfoService>(),
			accountService = get<IAccountService>(),
			appSettingsService = get<IAppSettingsService>(),
			serverFlow = get<ServerFlow>(),
			serviceFlow = get<ServiceFlow>(),
			transport = get<IBaseTransport>(),
			// MainStringGetter is registered once and serves as the currency string getter
			currencyStringGetter = get<MainStringGetter>() as CurrencyStringGetter,
			marketService = get(),
			ccs = get<ICoroutineContextService>()
		)
	}
