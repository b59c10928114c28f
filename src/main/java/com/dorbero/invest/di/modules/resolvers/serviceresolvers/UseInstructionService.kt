/*
 * Registers an eagerly built Koin singleton for IInstructionService: it constructs
 * InstructionService from container dependencies, attaches a processor that shares the service's
 * subscriber and scope, then starts it.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.instruction.CurrencyStringGetter
import com.solnerix.gpbkmmcore.services.instruction.IInstructionService
import com.solnerix.gpbkmmcore.services.instruction.IInstructionServiceNotifier
import com.solnerix.gpbkmmcore.services.instruction.InstructionService
import com.dorbero.invest.di.processors.InstructionServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.module.Module

fun Module.useInstructionService() {
    single<IInstructionService>(createdAtStart = true) {
        // MainStringGetter and MainNotifier are looked up by their own types and then cast, so the
        // cast throws if the bound instances lack these interfaces.
        val service = InstructionService(
            get(),
            get(),
            get(),
            get(),
            get<MainStringGetter>() as CurrencyStringGetter,
            get(),
            get<MainNotifier>() as IInstructionServiceNotifier,
            get()
        )
        // The processor is built after construction because it needs the service's subscriber and
        // scope.
        service.setProcessor(
            InstructionServiceProcessor(
                service.subscriber,
                get(),
                service.scope,
                get(),
                get(),
                get()
            )
        )
        service.start()
        service
    }
}
