/*
 * Registers the repo open trade service as a Koin singleton that is built when Koin starts, taking
 * the main notifier as its notifier. Before start, it gets a processor built from its own
 * subscriber and scope plus one more value from the container.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeService
import com.solnerix.gpbkmmcore.services.repoOpenTrade.IRepoOpenTradeServiceNotifier
import com.solnerix.gpbkmmcore.services.repoOpenTrade.RepoOpenTradeService
import com.dorbero.invest.di.processors.RepoOpenTradeServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module

fun Module.useRepoOpenTradeService() {
    single<IRepoOpenTradeService>(createdAtStart = true) {
        RepoOpenTradeService(
            get(),
            get<MainNotifier>() as IRepoOpenTradeServiceNotifier,
            get()
        ).apply {
            setProcessor(
                RepoOpenTradeServiceProcessor(
                    subscriber,
                    get(),
                    scope,
                    get()
                )
            )
            start()
        }
    }
}
