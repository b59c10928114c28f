/*
 * Registers a Koin factory for WithdrawalViewModel that takes no resolution-time parameters and
 * draws every constructor argument from the container. The MainStringGetter binding is resolved
 * twice and cast to two interfaces, so it must implement both CurrencyStringGetter and
 * PlaceTypeStringGetter, or creating the view model throws ClassCastException.
 */
package com.dorbero.invest.di.modules.resolvers.viewmodelresolvers

import com.solnerix.basekmmcore.coroutinecontextservice.ICoroutineContextService
import com.solnerix.basekmmcore.subscriptionservice.ServerFlow
import com.solnerix.basekmmcore.subscriptionservice.ServiceFlow
import com.solnerix.basekmmcore.transport.IBaseTransport
import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.PlaceTypeStringGetter
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import com.dorbero.invest.ui.more.withdrawal.WithdrawalViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

fun Module.useWithdrawalViewModel() =
	viewModel {
		// Unlike the money withdrawal factory, this one receives no ucode, and the
		// IInvestAppInfoService binding is passed in as investSettings.
		WithdrawalViewModel(
			instructionService = get<IInstructionService>(),
			tradeAccessService = get<ITradeAccessService>(),
			serverFlow = get<ServerFlow>(),
			serviceFlow = get<ServiceFlow>(),
			transport = get<IBaseTransport>(),
			// MainStringGetter provides both the currency and the place type strings
			currencyStringGetter = get<MainStringGetter>() as CurrencyStringGetter,
			placeTypeStringGetter = get<MainStringGetter>() as PlaceTypeStringGetter,
			accountService = get<IAccountService>(),
			investSettings = get<IInvestAppInfoService>(),
			ccs = get<ICoroutineContextService>()
		)
	}
