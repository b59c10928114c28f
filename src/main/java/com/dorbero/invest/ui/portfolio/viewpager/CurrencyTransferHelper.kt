package com.dorbero.invest.ui.portfolio.viewpager

import com.solnerix.gpbkmmcore.services.account.CurrencyType

// For each currency, the currencies it can be transferred to
val currencyTransferMap = listOf(
    CurrencyType.RUB to listOf(CurrencyType.USD, CurrencyType.EUR, CurrencyType.CNY),
    CurrencyType.USD to listOf(CurrencyType.RUB, CurrencyType.EUR, CurrencyType.CNY),
    CurrencyType.EUR to listOf(CurrencyType.RUB, CurrencyType.USD),
    CurrencyType.CNY to listOf(CurrencyType.RUB, CurrencyType.USD),
).toMap()
