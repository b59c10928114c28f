/*
 * Registers the operation history service as a Koin singleton that is built when Koin starts. Ten
 * constructor arguments come from the container, and two of them are the app-wide string getter
 * and notifier cast to this service's own interfaces. Inside apply, a processor is built from the
 * service's own subscriber and scope and attached before start is called.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryService
import com.solnerix.gpbkmmcore.services.operationHistory.IOperationHistoryServiceNotifier
import com.solnerix.gpbkmmcore.services.operationHistory.OperationHistoryService
import com.solnerix.gpbkmmcore.services.operationHistory.OperationHistoryStringGetter
import com.dorbero.invest.di.processors.OperationHistoryServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier
import com.dorbero.invest.di.services.stringgetters.MainStringGetter
import org.koin.core.module.Module

fun Module.useOperationHistoryService() {
    // Built once, at Koin start, and every consumer shares this already started instance.
    single<IOperationHistoryService>(createdAtStart = true) {
        OperationHistoryService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<MainStringGetter>() as OperationHistoryStringGetter,
            get(),
            get<MainNotifier>() as IOperationHistoryServiceNotifier,
            get()
        ).apply {
            // The processor uses the service's subscriber and scope, so it can only be built after
            // the constructor has run.
            setProcessor(
                OperationHistoryServiceProcessor(
                    subscriber,
                    get(),
                    scope,
                    get(),
                    get(),
                    get()
                )
            )
            start()
        }
    }
}
