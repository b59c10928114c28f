/*
 * Builds the trade access service eagerly, attaches a processor made from the service's subscriber
 * and scope, starts it and shares it as ITradeAccessService.
 */
package com.dorbero.invest.di.modules.resolvers.serviceresolvers

import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessService
import com.solnerix.gpbkmmcore.services.tradeAccess.ITradeAccessServiceNotifier
import com.solnerix.gpbkmmcore.services.tradeAccess.TradeAccessService
import com.dorbero.invest.di.processors.TradeAccessServiceProcessor
import com.dorbero.invest.di.services.notifier.MainNotifier

import org.koin.core.module.Module

fun Module.useTradeAccessService() {
    // createdAtStart makes Koin create this instance when the Koin application starts, rather than
    // on first lookup.
    single<ITradeAccessService>(createdAtStart = true) {
        val service = TradeAccessService(
            get<MainNotifier>() as ITradeAccessServiceNotifier,
            get()
        )
        val processor = TradeAccessServiceProcessor(
            service.subscriber,
            get(),
            service.scope,
            get())
        service.setProcessor(processor)
        service.start()
        service
    }

}
