/*
 * Registers an eagerly built Koin singleton for IInvestIdeasService that constructs
 * InvestIdeasService, attaches a processor reusing its subscriber and scope, and starts it before
 * returning it.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasService
import com.solnerix.gpbkmmcore.services.ideas.IInvestIdeasServiceNotifier
import com.solnerix.gpbkmmcore.services.ideas.InvestIdeasService
import com.dorbero.invest.di.processors.InvestIdeasServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import org.koin.core.module.Module

fun Module.useInvestIdeasService() {
    single<IInvestIdeasService>(createdAtStart = true) {
        // MainNotifier is resolved by its own type and cast, so the cast throws if the bound
        // instance does not implement IInvestIdeasServiceNotifier.
        val service = InvestIdeasService(
            get(),
            get(),
            get(),
            get<MainNotifier>() as IInvestIdeasServiceNotifier,
            get()
        )
        service.setProcessor(
            InvestIdeasServiceProcessor(
                service.subscriber,
                get(),
                service.scope,
                get(),
                get()
            )
        )
        service.start()
        service
    }
}
