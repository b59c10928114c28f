/*
 * Registers an eagerly built Koin singleton for IInvestAppInfoService: it constructs
 * InvestAppInfoService, attaches a processor that reuses its subscriber and scope, then starts it.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.gpbsettings.IInvestAppInfoService
import com.dorbero.invest.di.processors.InvestAppInfoServiceProcessor
import com.dorbero.invest.di.services.gpbSettings.IInvestAppInfoServiceNotifier
import com.dorbero.invest.di.services.gpbSettings.InvestAppInfoService
import com.dorbero.invest.di.services.gpbSettings.InvestAppInfoServiceStringGetter
import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.module.Module

fun Module.useInvestAppInfoService() {
    // With createdAtStart, Koin builds and starts this service when the container starts, not on
    // first lookup.
    single<IInvestAppInfoService>(createdAtStart = true) {
        // The two casts throw if the MainStringGetter or MainNotifier singletons do not implement
        // the expected interfaces.
        val service = InvestAppInfoService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get<MainStringGetter>() as InvestAppInfoServiceStringGetter,
            get<MainNotifier>() as IInvestAppInfoServiceNotifier,
            get(),
            get(),
            get()
        )
        // The processor is made here because it takes the service's own subscriber and scope;
        // start() then runs with it attached.
        service.setProcessor(
            InvestAppInfoServiceProcessor(
                service.subscriber,
                get(),
                service.scope,
                get()
            )
        )
        service.start()
        service
    }
}
