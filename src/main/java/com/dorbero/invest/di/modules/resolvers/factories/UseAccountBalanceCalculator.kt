/*
 * Registers a Koin factory that builds a new AccountBalanceCalculator per request; callers must
 * pass the account name as a parameter, and both services come from the container.
 */
package com.dorbero.invest.di.modules.resolvers.factories

import com.solnerix.gpbkmmcore.services.account.IAccountService
import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.solnerix.gpbkmmcore.services.utils.accountbalancecalculator.AccountBalanceCalculator
import org.koin.core.module.Module

fun Module.useAccountBalanceCalculator() {
    factory<AccountBalanceCalculator> { (accountName: String) ->
        AccountBalanceCalculator(
            accountName,
            get<IAccountService>(),
            get<IInvestAppInfoService>(),
        )
    }
}
