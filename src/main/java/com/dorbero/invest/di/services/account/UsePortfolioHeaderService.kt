package com.dorbero.invest.di.services.account

import org.koin.core.module.Module

fun Module.usePortfolioHeaderService() {
    // One shared instance: the header view model and the portfolio screens read and fill the same
    // header items and order counts.
    single<IPortfolioHeaderService>(createdAtStart = true) { PortfolioHeaderService() }
}
